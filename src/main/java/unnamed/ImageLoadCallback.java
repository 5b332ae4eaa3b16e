/*
 * Upload listener for a doctor authentication image item. onStart prepares the item for upload.
 * onSuccess and onError each hide the progress, store the remote and thumbnail URLs, switch the
 * reupload and ok indicators, notify the item's completed listener and finally clear the uploading
 * flag. A success that returns an empty remote URL is shown in the UI the same way as a failure.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import com.dalritec.core.base.BaseFragment;

/**
 * Updates the image item with the result of the server upload.
 */
public class ImageLoadCallback implements UploadListener {
    
    final UIDoctorAuthImageItem item;
    final BaseFragment fragment;
    
    public ImageLoadCallback(UIDoctorAuthImageItem item, BaseFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }
    
    @Override
    public void onStart(String taskId) {
        Logger.debug("UIDoctorAuthImageItem", taskId);
        UIDoctorAuthImageItem.callPrepareUpload(item);
    }
    
    @Override
    public void onSuccess(String taskId, String localUri, String mediaUri) {
        Logger.debug("UIDoctorAuthImageItem", taskId + ", " + mediaUri);
        item.hideProgress();
        UIDoctorAuthImageItem.setRemoteUrl(item, mediaUri);
        UIDoctorAuthImageItem.setThumbUrl(item, localUri);
        // When an upload succeeds without a remote URL, the str_8 toast is shown, but only if a
        // fragment is attached.
        if (TextUtils.isEmpty(UIDoctorAuthImageItem.getRemoteUrl(item))) {
            if (fragment != null) {
                fragment.toast(fragment.getResString(R.string.str_8));
            }
        }
        // The remote URL alone picks the indicators: empty shows reupload, anything else shows the
        // ok tip.
        if (TextUtils.isEmpty(UIDoctorAuthImageItem.getRemoteUrl(item))) {
            item.showReupload();
            item.hideTipOk();
        } else {
            item.hideReupload();
            item.showTipOk();
        }
        // The listener is held through a reference whose get() can return null, so both the holder
        // and its target are checked before the call.
        if (UIDoctorAuthImageItem.getCompletedListenerRef(item) != null) {
            UIDoctorAuthImageItem.ImageSelectCompletedListener listener =
                    (UIDoctorAuthImageItem.ImageSelectCompletedListener) UIDoctorAuthImageItem.getCompletedListenerRef(item).get();
            if (listener != null) {
                listener.onImageUploaded(item, UIDoctorAuthImageItem.getLocalPath(item), UIDoctorAuthImageItem.getRemoteUrl(item));
            }
        }
        // The flag is cleared last, so the item still counts as uploading while the listener is
        // being told.
        UIDoctorAuthImageItem.setUploading(item, false);
    }
    
    @Override
    public void onError(String taskId, Exception ex) {
        Logger.debug("UIDoctorAuthImageItem", taskId + ", " + ex.getMessage());
        item.hideProgress();
        item.showReupload();
        item.hideTipOk();
        // Both URLs are reset to empty, so the listener below receives an empty remote URL for a
        // failed upload.
        UIDoctorAuthImageItem.setRemoteUrl(item, "");
        UIDoctorAuthImageItem.setThumbUrl(item, "");
        if (UIDoctorAuthImageItem.getCompletedListenerRef(item) != null) {
            UIDoctorAuthImageItem.ImageSelectCompletedListener listener =
                    (UIDoctorAuthImageItem.ImageSelectCompletedListener) UIDoctorAuthImageItem.getCompletedListenerRef(item).get();
            if (listener != null) {
                listener.onImageUploaded(item, UIDoctorAuthImageItem.getLocalPath(item), UIDoctorAuthImageItem.getRemoteUrl(item));
            }
        }
        UIDoctorAuthImageItem.setUploading(item, false);
        
        // A toast appears only when the exception message is exactly "No Network."; a null message
        // or any other text shows none.
        if ("No Network.".equals(ex.getMessage())) {
            if (fragment != null) {
                fragment.toast(fragment.getResString(R.string.error_no_network_tip));
            }
        }
    }
}
