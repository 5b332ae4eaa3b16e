/*
 * Compression callback for an image item. onStart marks the item as uploading and shows progress;
 * onComplete stores the compressed path and starts the server upload.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

/**
 * Tracks local compression of the image and starts the upload when it is done.
 */
public class ImageUploadCallback implements UploadCallback {
    
    final UIDoctorAuthImageItem item;
    
    public ImageUploadCallback(UIDoctorAuthImageItem item) {
        this.item = item;
    }
    
    @Override
    public void onStart(String tipMessage) {
        UIDoctorAuthImageItem.setUploading(item, true);
        item.showProgress();
        item.hideReupload();
    }
    
    @Override
    public void onComplete(String path) {
        // An empty or null path keeps the previous local path, so the original file is uploaded
        // instead.
        if (!TextUtils.isEmpty(path)) {
            UIDoctorAuthImageItem.setLocalPath(item, path);
        }
        UIDoctorAuthImageItem.setUploading(item, false);
        item.hideProgress();
        item.hideReupload();
        // This runs after the path update, so the upload reads the compressed file.
        UIDoctorAuthImageItem.callUploadToServer(item, UIDoctorAuthImageItem.getLocalPath(item));
    }
}
