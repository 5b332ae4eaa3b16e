/*
 * Turns the image picker's result into the avatar path on UCUserAvatarFragment and starts the
 * upload; a null or empty list does nothing, and extra images are ignored.
 */
package unnamed;

import android.net.Uri;
import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import cn.fenvatec.kepu.main.ImageSelector;
import cn.fenvatec.kepu.usercenter.UCUserAvatarFragment;

/**
 * Maps the first selected image to a local file path and starts preparing it as the new avatar.
 */
public class ImageSelectListener implements ImageSelector.OnImageSelectListener {
    final UCUserAvatarFragment fragment;

    public ImageSelectListener(UCUserAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImagesSelected(List<Uri> images) {
        if (images != null && images.size() > 0) {
            // Only URIs of that provider and folder become paths under external storage; any other
            // URI stays a content string.
            String path = images.get(0).toString().replace("content://cn.fenvatec.kepu.fileprovider/fenvatec_images",
                    Environment.getExternalStorageDirectory().getAbsolutePath());
            try {
                // Undoes percent escapes, e.g. %20 becomes a space; UTF-8 is a charset every Java
                // platform must support, so the empty catch is not reached.
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            UCUserAvatarFragment.setAvatarPath(fragment, path);
            UCUserAvatarFragment.startUpload(fragment);
        }
    }
}
