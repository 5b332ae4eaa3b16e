/*
 * Sorts the video list by play count. The publish sort is reset to 0 and the play-count sort
 * cycles, then the sort icons and the list are refreshed.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCVideoListFragment;

public class VideoListFilterToggleListener implements View.OnClickListener {
    final UCVideoListFragment fragment;

    public VideoListFilterToggleListener(UCVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UCVideoListFragment.setPublishSort(fragment, 0);
        // 0 goes to 1, 1 goes to 2, and 2 or any other value goes back to 1, so after the first
        // click the sort alternates between 1 and 2.
        if (UCVideoListFragment.getPlayCountSort(fragment) == 0) {
            UCVideoListFragment.setPlayCountSort(fragment, 1);
        } else if (UCVideoListFragment.getPlayCountSort(fragment) == 1) {
            UCVideoListFragment.setPlayCountSort(fragment, 2);
        } else {
            UCVideoListFragment.setPlayCountSort(fragment, 1);
        }
        UCVideoListFragment.refreshSortIcons(fragment);
        fragment.refresh();
    }
}
