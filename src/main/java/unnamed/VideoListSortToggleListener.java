/*
 * Sorts the video list by publish order. The play-count sort is reset to 0 and the publish sort
 * cycles, then the sort icons and the list are refreshed.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCVideoListFragment;

public class VideoListSortToggleListener implements View.OnClickListener {
    final UCVideoListFragment fragment;

    public VideoListSortToggleListener(UCVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UCVideoListFragment.setPlayCountSort(fragment, 0);
        // 0 goes to 1, 1 goes to 2, and 2 or any other value goes back to 1, so after the first
        // click the sort alternates between 1 and 2.
        if (UCVideoListFragment.getPublishSort(fragment) == 0) {
            UCVideoListFragment.setPublishSort(fragment, 1);
        } else if (UCVideoListFragment.getPublishSort(fragment) == 1) {
            UCVideoListFragment.setPublishSort(fragment, 2);
        } else {
            UCVideoListFragment.setPublishSort(fragment, 1);
        }
        UCVideoListFragment.refreshSortIcons(fragment);
        fragment.refresh();
    }
}
