/*
 * Pull-to-refresh hook: each refresh gesture on the recycler view makes the fragment request its
 * log files again.
 */
package unnamed;

import com.dalritec.core.base.BaseDataLogFileListFragment;
import com.dalritec.core.ui.UIRecyclerView;

public class DataLogRefreshListener implements UIRecyclerView.OnRefreshListener {

    final BaseDataLogFileListFragment fragment;

    public DataLogRefreshListener(BaseDataLogFileListFragment baseDataLogFileListFragment) {
        fragment = baseDataLogFileListFragment;
    }

    @Override
    public void onRefresh() {
        BaseDataLogFileListFragment.requestLogFiles(fragment);
    }
}
