/*
 * Item listener that passes a clicked log file straight to the fragment's onLogFileClick, linking
 * row clicks to the fragment.
 */
package unnamed;

import com.dalritec.core.base.BaseDataLogFileListFragment;

public class DataLogItemSelectListener implements BaseDataLogFileListFragment.ItemClickListener {

    final BaseDataLogFileListFragment fragment;

    public DataLogItemSelectListener(BaseDataLogFileListFragment baseDataLogFileListFragment) {
        fragment = baseDataLogFileListFragment;
    }

    @Override
    public void onItemClick(DataLogs.DataLogFile dataLogFile) {
        fragment.onLogFileClick(dataLogFile);
    }
}
