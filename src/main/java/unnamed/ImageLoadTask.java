/*
 * Fills the item's image view. A non-empty local path is loaded as a file URI; otherwise a
 * non-empty remote URL is loaded with a height resize parameter. If both are empty, nothing is
 * loaded.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * Shows the local image if there is one, else the resized remote image.
 */
public class ImageLoadTask implements Runnable {
    
    final UIDoctorAuthImageItem item;
    
    public ImageLoadTask(UIDoctorAuthImageItem item) {
        this.item = item;
    }
    
    @Override
    public void run() {
        SimpleDraweeView commonDraweeView = (SimpleDraweeView) item.findViewById(R.id.image);
        // Returns quietly when the item has no image view.
        if (commonDraweeView == null) return ;
        if (!TextUtils.isEmpty(UIDoctorAuthImageItem.getLocalPath(item))) {
            RequestManager.getInstance().loadImage(commonDraweeView, String.format(Locale.CHINESE, "file://%s", UIDoctorAuthImageItem.getLocalPath(item)),
                    UIDoctorAuthImageItem.getImageWidth(item), UIDoctorAuthImageItem.getImageHeight(item));
        } else if (!TextUtils.isEmpty(UIDoctorAuthImageItem.getRemoteUrl(item))) {
            boolean containQuestion = UIDoctorAuthImageItem.getRemoteUrl(item).contains("?");
            String remoteUrl = String.format(Locale.CHINESE, containQuestion ? "%s&x-oss-process=image/resize,h_%d"
                    : "%s?x-oss-process=image/resize,h_%d", UIDoctorAuthImageItem.getRemoteUrl(item), UIDoctorAuthImageItem.getImageHeight(item));
            try {
                RequestManager.getInstance().loadImage(commonDraweeView, remoteUrl, UIDoctorAuthImageItem.getImageWidth(item), UIDoctorAuthImageItem.getImageHeight(item));
            } catch (Exception ex) {
                // If loading throws, ImageRetryRunnable runs on the item 300 ms later.
                item.postDelayed(new ImageRetryRunnable(this), 300L);
            }
        }
    }
}
