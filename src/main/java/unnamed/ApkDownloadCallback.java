package unnamed;

import cn.fenvatec.kepu.main.NewVersionUpdateActivity;

class ApkDownloadCallback implements TickListener {

    final ApkDownloadTask task;

    ApkDownloadCallback(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onTick(long process) {
        // Called once the download has finished, with its id: the dialog offers to install it.
        NewVersionUpdateActivity.getDialog(this.task.activity).resetDownloadState(process);
    }
}
