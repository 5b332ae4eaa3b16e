/*
 * Opens the address string stored as the clicked view's tag in a SimpleWebFragment hosted by the
 * holder's fragment. The tag must be a String, or the cast throws.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCVideoListFragment;

public class VideoListTagClickListener implements View.OnClickListener {
    final UCVideoListFragment.VideoItemHolder adapter;

    public VideoListTagClickListener(UCVideoListFragment.VideoItemHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        SimpleWebFragment.openInFragment(adapter.getFragment(), tag);
    }
}
