/*
 * Applies a loaded log file list to the fragment: it ends any running pull-to-refresh on the
 * fragment's recycler view, then stores the list as the fragment's log files.
 */
package unnamed;

import com.dalritec.core.base.BaseDataLogFileListFragment;

import java.util.List;

class DataLogListUpdateRunnable implements Runnable {
    final DataLogListListener outer;
    final List items;

    DataLogListUpdateRunnable(DataLogListListener dataLogListListener, List list) {
        outer = dataLogListListener;
        items = list;
    }

    @Override
    public void run() {
        // With no recycler view, the list is still stored.
        if (BaseDataLogFileListFragment.getRecyclerView(outer.fragment) != null) {
            BaseDataLogFileListFragment.getRecyclerView(outer.fragment).finishRefresh();
        }
        BaseDataLogFileListFragment.setLogFiles(outer.fragment, items);
    }
}
