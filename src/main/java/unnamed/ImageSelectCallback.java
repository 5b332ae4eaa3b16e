package unnamed;

import android.net.Uri;
import android.os.Environment;

import cn.fenvatec.kepu.main.ImageSelector;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Maps the first selected image to a local file path, then previews and uploads it.
 */
public class ImageSelectCallback implements ImageSelector.OnImageSelectListener {
    
    final UIDoctorAuthImageItem item;
    
    public ImageSelectCallback(UIDoctorAuthImageItem item) {
        this.item = item;
    }
    
    @Override
    public void onImagesSelected(List<Uri> images) {
        // Null or empty selections are ignored. Only the first image is used.
        if (images != null && images.size() > 0) {
            // Swaps the file provider prefix for the external storage root, e.g.
            // ".../fenvatec_images/a.jpg" becomes "<storage root>/a.jpg". Other URIs are kept as
            // plain strings.
            UIDoctorAuthImageItem.setLocalPath(item, images.get(0).toString().replace("content://cn.fenvatec.kepu.fileprovider/fenvatec_images", Environment.getExternalStorageDirectory().getAbsolutePath()));
            try {
                // 图片地址经encode过程，文件名部分被进行url encode，需要进行decode才能得到正确的路径
                UIDoctorAuthImageItem.setLocalPath(item, URLDecoder.decode(UIDoctorAuthImageItem.getLocalPath(item), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            // The preview is refreshed from the local path before the upload starts.
            UIDoctorAuthImageItem.callRefreshState(item);
            UIDoctorAuthImageItem.callRetryLocalUpload(item);
        }
    }
}
