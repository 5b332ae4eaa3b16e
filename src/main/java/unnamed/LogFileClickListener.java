/*
 * Opens the log detail page for a tapped log file row, using the file's name and its path turned
 * into a file URL.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DevLogDetailFragment;

import java.util.Locale;

/**
 * 日志文件条目点击事件
 */
class LogFileClickListener implements View.OnClickListener {
    final LogFileListBinder binder;

    LogFileClickListener(LogFileListBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View view) {
        DataLogs.DataLogFile logFile = (DataLogs.DataLogFile) view.getTag();

        if (logFile != null) {
            // 打开日志详情页
            DevLogDetailFragment.openLogDetail(binder.fragment, logFile.name, String.format(Locale.CHINESE, "file://%s", logFile.path));
        }
    }
}
