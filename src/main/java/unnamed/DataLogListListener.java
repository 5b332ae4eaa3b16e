/*
 * Receives the loaded log file list and posts a DataLogListUpdateRunnable to the fragment's
 * handler, so the list is applied on that handler's thread rather than on the caller's.
 */
package unnamed;

import com.dalritec.core.base.BaseDataLogFileListFragment;

import java.util.List;

public class DataLogListListener implements DataLogs.DataLogListener {
    final BaseDataLogFileListFragment fragment;

    public DataLogListListener(BaseDataLogFileListFragment baseDataLogFileListFragment) {
        fragment = baseDataLogFileListFragment;
    }

    @Override
    public void onLoaded(List<DataLogs.DataLogFile> list) {
        BaseDataLogFileListFragment.getHandler(fragment).post(new DataLogListUpdateRunnable(this,
                list));
    }
}
