/*
 * Locates the app's log folder and builds a list of its files. getLogFileItems runs the scan
 * through BackgroundTasks, then hands the list to the listener through a Handler on the main
 * looper. listLogFiles does the scan itself and can also be called directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dalritec.core.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The app's log files, in the "logs" folder of its files directory.
 */
public class DataLogs {

    public interface DataLogListener {
        void onLoaded(List<DataLogFile> logs);
    }

    public static class DataLogFile {
        public String name;
        public String path;
    }

    public static File getLogDir() {
        return new File(BaseApplication.getInstance().getFilesDir(), "logs");
    }

    /**
     * Lists the log files, newest first, on a background thread; the listener is called on the main thread.
     */
    public static void getLogFileItems(final DataLogListener listener) {
        BackgroundTasks.execute(new Runnable() {
            @Override
            public void run() {
                final List<DataLogFile> logs = listLogFiles(getLogDir());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(logs);
                    }
                });
            }
        });
    }

    static List<DataLogFile> listLogFiles(File dir) {
        List<DataLogFile> logs = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list rather than an error.
        File[] files = dir.listFiles();
        if (files == null) return logs;
        // Newest first by modification time, because b is compared with a. For example, a file
        // changed at 2000 ms sorts ahead of one changed at 1000 ms.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            // Subdirectories are skipped after sorting, so only plain files reach the list.
            if (!file.isFile()) continue;
            DataLogFile log = new DataLogFile();
            log.name = file.getName();
            log.path = file.getAbsolutePath();
            logs.add(log);
        }
        return logs;
    }
}
