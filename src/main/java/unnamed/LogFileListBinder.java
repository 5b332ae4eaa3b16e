/*
 * Fills the developer tool page's log list once DataLogs reports the loaded files. It inflates one
 * row per file, up to maxItems, and wires each name to LogFileClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.DevToolFragment;

import java.util.List;

/**
 * 开发工具页 日志文件列表加载后写入控件
 */
public class LogFileListBinder implements DataLogs.DataLogListener {
    final DevToolFragment fragment;
    final int maxItems;
    final LinearLayout layout;

    public LogFileListBinder(DevToolFragment fragment, int maxItems, LinearLayout layout) {
        this.fragment = fragment;
        this.maxItems = maxItems;
        this.layout = layout;
    }

    @Override
    public void onLoaded(List<DataLogs.DataLogFile> logs) {
        // A null list adds no rows.
        if (logs == null) {
            return;
        }

        int logSize = logs.size();
        // Caps the count at maxItems: 12 logs with maxItems 5 give 5 rows, and 3 logs give 3. A
        // negative maxItems makes subList throw.
        logSize = logSize >= maxItems ? maxItems : logSize;

        logs = logs.subList(0, logSize);

        LayoutInflater inflater = LayoutInflater.from(layout.getContext());

        for (DataLogs.DataLogFile log : logs) {
            View itemView = inflater.inflate(R.layout.view_log_file_item, layout, false);

            TextView logNameView = (TextView) itemView.findViewById(R.id.name);

            if (logNameView != null) {
                logNameView.setText(log.name);
                // The tag carries the file object that LogFileClickListener reads back on tap.
                logNameView.setTag(log);
                logNameView.setOnClickListener(new LogFileClickListener(this));
            }

            // Rows are appended to whatever the layout already holds. Inflating with attachToRoot
            // false means only this call adds each row, exactly once.
            layout.addView(itemView);
        }
    }
}
