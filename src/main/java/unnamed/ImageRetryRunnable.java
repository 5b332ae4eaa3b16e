/*
 * Delayed step that ImageLoadTask posts after a failed load; all it does is clear the item's
 * uploading flag.
 */
package unnamed;

import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

class ImageRetryRunnable implements Runnable {
    
    final ImageLoadTask task;
    
    ImageRetryRunnable(ImageLoadTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        UIDoctorAuthImageItem.setUploading(task.item, false);
    }
}
