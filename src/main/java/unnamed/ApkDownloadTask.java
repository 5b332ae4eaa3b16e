/*
 * Starts the update download for NewVersionUpdateActivity. The file name joins exampleapp_, the
 * version name and SP's randomDigits() and ends in .apk. ApkDownloadCallback forwards ticks to the
 * update dialog, and the returned id goes to that dialog before event 500001 is recorded.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.NewVersionUpdateActivity;

public class ApkDownloadTask implements Runnable {

    final NewVersionUpdateActivity activity;

    public ApkDownloadTask(NewVersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long downloadId = RequestManager.getInstance().download("exampleapp_"
                        + NewVersionUpdateActivity.getVersionName(this.activity) + "_"
                        + SP.getInstance().randomDigits() + ".apk",
                NewVersionUpdateActivity.getUrl(this.activity),
                new ApkDownloadCallback(this));
        NewVersionUpdateActivity.getDialog(this.activity).startDownload(downloadId);
        this.activity.analysisEvent("500001");
    }
}
