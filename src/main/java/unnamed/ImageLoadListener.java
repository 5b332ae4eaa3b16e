/*
 * Image load listener that reports only the final image's size. The final-image callback casts the
 * info to ImageInfo and hands the uri with its width and height to the size listener. Intermediate
 * images reach an empty hook, and submit, release and failure events are ignored, so a failed load
 * produces no size callback.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class ImageLoadListener implements ControllerListener {
    final ApkDownloadManager manager;
    final ImageSizeListener callback;
    final Uri uri;

    ImageLoadListener(ApkDownloadManager apkDownloadManager, ImageSizeListener imageSizeListener, Uri uri) {
        manager = apkDownloadManager;
        callback = imageSizeListener;
        this.uri = uri;
    }

    @Override
    public void onRelease(String str) {
    }

    @Override
    public void onSubmit(String str, Object obj) {
    }

    @Override
    public void onFinalImageSet(String str, Object obj, Animatable animatable) {
        onImageSet(str, (ImageInfo) obj, animatable);
    }

    @Override
    public void onIntermediateImageSet(String str, Object obj) {
        onImageInfo(str, (ImageInfo) obj);
    }

    @Override
    public void onIntermediateImageFailed(String str, Throwable th) {
    }

    @Override
    public void onFailure(String str, Throwable th) {
    }

    public void onImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
        Logger.debug("Data", "fetchSimpleDraweeView onFinalImageSet");
        if (callback != null) {
            // Missing image info is reported as width 0 and height 0.
            callback.onImageSize(uri,
                    imageInfo == null ? 0 : imageInfo.getWidth(),
                    imageInfo != null ? imageInfo.getHeight() : 0);
        }
    }

    public void onImageInfo(String s, ImageInfo imageInfo) {
    }
}
