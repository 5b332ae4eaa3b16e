/*
 * Offers an app update and shows its download progress. onViewCreated fills in the version name
 * and description from the arguments, hides the later button when the update is forced, and wires
 * the update and later buttons. startDownload records a DownloadManager id, swaps the update
 * button for a progress bar and starts a main-thread loop. refreshProgress reads the download's
 * byte counts and, while polling is true, posts the next step 100 ms later. resetDownloadState and
 * onDestroyView clear polling to end that loop.
 */
package cn.fenvatec.kepu.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.NewVersionUpdateClick;
import unnamed.NewVersionLaterClick;
import unnamed.NewVersionStateRunnable;
import unnamed.NewVersionDownloadClick;
import unnamed.NewVersionStateResetRunnable;

public class NewVersionDialog extends BaseDialog {
    /**
     * Stored by the caller for the listener classes to read through the static getters; null until
     * set.
     */
    private Runnable updateAction;
    private Runnable cancelAction;

    /**
     * Both are created in onViewCreated; the handler runs on the main looper, so progress updates
     * run on the UI thread.
     */
    private Handler handler;
    private DownloadManager downloadManager;

    public static Runnable getUpdateAction(NewVersionDialog dialog) {
        return dialog.updateAction;
    }

    public static boolean setPolling(NewVersionDialog dialog, boolean polling) {
        return dialog.polling = polling;
    }

    public static Runnable getCancelAction(NewVersionDialog dialog) {
        return dialog.cancelAction;
    }

    public static void refreshProgress(NewVersionDialog dialog) {
        dialog.refreshProgress();
    }

    public static long getDownloadId(NewVersionDialog dialog) {
        return dialog.downloadId;
    }

    /**
     * downloadId selects the row that refreshProgress queries, forceUpdate hides the later button
     * in every state, and polling is the loop's keep-going flag.
     */
    private long downloadId;
    private boolean forceUpdate;
    private boolean polling;

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_new_version, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        downloadManager = (DownloadManager) view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Dialog
        setDialogStyle(0);
        // 更新信息
        Bundle arguments = getArguments();
        if (arguments != null) {
            TextView versionName = view.findViewById(R.id.version_name);
            if (versionName != null) {
                versionName.setText(arguments.getString("VersionName", ""));
            }
            TextView versionDesc = view.findViewById(R.id.version_desc);
            if (versionDesc != null) {
                versionDesc.setText(arguments.getCharSequence("VersionDesc", ""));
            }
            // The key is read as "FroceUpdate", so callers must use that exact spelling; a missing
            // key means the update is not forced.
            forceUpdate = arguments.getBoolean("FroceUpdate", false);
            TextView versionCancel = view.findViewById(R.id.version_cancel);
            if (versionCancel != null) {
                versionCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            }
            // The bar starts hidden here, when arguments exist, and startDownload is what shows
            // it.
            ProgressBar versionUpdateProgress = view.findViewById(R.id.version_update_progress);
            if (versionUpdateProgress != null) {
                versionUpdateProgress.setVisibility(View.GONE);
            }
        }
        // 更新
        TextView versionUpdate = view.findViewById(R.id.version_update);
        if (versionUpdate != null) {
            versionUpdate.setOnClickListener(new NewVersionUpdateClick(this));
        }
        TextView versionCancel = view.findViewById(R.id.version_cancel);
        if (versionCancel != null) {
            versionCancel.setOnClickListener(new NewVersionLaterClick(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so a refresh that is already pending will not post
        // another step.
        polling = false;
        super.onDestroyView();
    }

    public void setUpdateAction(Runnable updateAction) {
        this.updateAction = updateAction;
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    /**
     * Does nothing before the view exists; polling is set before NewVersionStateRunnable is
     * posted, so the refresh loop can keep going.
     */
    public void startDownload(long downloadId) {
        View rootView = getView();
        if (rootView == null) return;

        this.downloadId = downloadId;
        polling = true;

        TextView versionUpdate = rootView.findViewById(R.id.version_update);
        if (versionUpdate != null) {
            versionUpdate.setVisibility(View.GONE);
        }
        ProgressBar versionUpdateProgress = rootView.findViewById(R.id.version_update_progress);
        if (versionUpdateProgress != null) {
            versionUpdateProgress.setVisibility(View.VISIBLE);
        }
        TextView versionCancel = rootView.findViewById(R.id.version_cancel);
        if (versionCancel != null) {
            if (forceUpdate) {
                versionCancel.setVisibility(View.GONE);
            } else {
                versionCancel.setVisibility(View.VISIBLE);
                // When the update is not forced, the later button stays visible during the
                // download with the dialog_text_o2 label.
                versionCancel.setText(R.string.dialog_text_o2);
            }
        }

        handler.post(new NewVersionStateRunnable(this));
    }

    /**
     * Stops polling even when the view is gone. It then shows the update button again, labelled
     * dialog_text_o3 with a NewVersionDownloadClick listener, and restores the later button's
     * dialog_text_o1 label.
     */
    public void resetDownloadState(final long downloadId) {
        this.downloadId = downloadId;
        this.polling = false;

        View rootView = getView();
        if (rootView == null) return;

        ProgressBar versionUpdateProgress = rootView.findViewById(R.id.version_update_progress);
        if (versionUpdateProgress != null) {
            versionUpdateProgress.setVisibility(View.GONE);
        }

        TextView versionUpdate = rootView.findViewById(R.id.version_update);
        if (versionUpdate != null) {
            versionUpdate.setVisibility(View.VISIBLE);
            versionUpdate.setText(R.string.dialog_text_o3);
            versionUpdate.setOnClickListener(new NewVersionDownloadClick(this));
        }
        TextView versionCancel = rootView.findViewById(R.id.version_cancel);
        if (versionCancel != null) {
            versionCancel.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            versionCancel.setText(R.string.dialog_text_o1);
        }
    }

    /**
     * Maps total and downloaded bytes for downloadId onto the bar, e.g. 4,000,000 total and
     * 1,000,000 downloaded fills a quarter; with no matching row nothing changes and no further
     * step is posted.
     */
    private void refreshProgress() {
        View rootView = getView();
        if (rootView == null) return;
        if (downloadManager == null) return;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

            int size = c.getInt(sizeIndex);
            int downloaded = c.getInt(downloadedIndex);

            ProgressBar versionUpdateProgress = rootView.findViewById(R.id.version_update_progress);
            if (versionUpdateProgress != null) {
                versionUpdateProgress.setMax(size);
                versionUpdateProgress.setProgress(downloaded);
            }

            // This is the only line that continues the loop, so clearing polling, losing the view
            // or losing the row stops it.
            if (polling) handler.postDelayed(new NewVersionStateResetRunnable(this), 100);
        }
        // Closed whether or not a row was found.
        if (c != null) c.close();
    }
}
