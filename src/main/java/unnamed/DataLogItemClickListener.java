/*
 * Click handler for a log file row: reads the DataLogFile stored as the clicked view's tag and
 * forwards it to the holder's item listener.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.BaseDataLogFileListFragment;

public class DataLogItemClickListener implements View.OnClickListener {
    final BaseDataLogFileListFragment.LogFileViewHolder holder;

    public DataLogItemClickListener(BaseDataLogFileListFragment.LogFileViewHolder logFileViewHolder) {
        holder = logFileViewHolder;
    }

    @Override
    public void onClick(View view) {
        DataLogs.DataLogFile dataLogFile = (DataLogs.DataLogFile) view.getTag();
        // Clicks are ignored when the view has no tag or the holder has no listener.
        if (dataLogFile != null && BaseDataLogFileListFragment.LogFileViewHolder.getListener(holder) != null) {
            BaseDataLogFileListFragment.LogFileViewHolder.getListener(holder).onItemClick(dataLogFile);
        }
    }
}
