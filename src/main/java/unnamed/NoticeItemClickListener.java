/*
 * Click listener for a row in the notice list. It finds the fragment through the row's holder and
 * opens the notice detail page for the notice stored as the row view's tag.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.result.NoticeResult;
import cn.fenvatec.kepu.workstation.WSNoticeDetailFragment;
import cn.fenvatec.kepu.workstation.WSNoticeListFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class NoticeItemClickListener implements View.OnClickListener {
    final WSNoticeListFragment.NoticeHolder listHolder;
    final View view;

    public NoticeItemClickListener(WSNoticeListFragment.NoticeHolder listHolder, View view) {
        this.listHolder = listHolder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment f = listHolder.getFragment();
        if (f != null) {
            // The tag is read from the view captured at construction, not from the clicked view v.
            NoticeResult.Notice notice = (NoticeResult.Notice) view.getTag();
            // The click is tracked even when the tag holds no notice, as long as the holder still
            // has a fragment; without a fragment nothing happens.
            if (notice != null) {
                WSNoticeDetailFragment.openNoticeDetail(f, notice.getUrl());
            }
            // 跟踪通知点击
            f.trackEvent("270004");
        }
    }

}
