package unnamed;

import cn.fenvatec.kepu.main.NewVersionUpdateActivity;

class ApkDownloadCallback implements TickListener {

    final ApkDownloadTask task;

    ApkDownloadCallback(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onTick(long process) {
        // Forwards each progress value to the update dialog unchanged.
        NewVersionUpdateActivity.getDialog(this.task.activity).updateProgress(process);
    }
}
