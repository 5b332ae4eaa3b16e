/*
 * Binds and reads back the single-image avatar step of the doctor authentication flow. The
 * constructor routes image taps to this holder and sends the example link to a review listener.
 * bindResult fills the step label and passes at most one remote head image from the server result
 * to showImages. A tap stores the tapped item and opens the image review activity with request
 * code 10101; refreshImages later reopens that item's selector. getUploadedPaths and
 * isReuploadEnabled look only at the first entry that imagesView.initView() returns.
 */
package cn.fenvatec.kepu.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarStepReviewClickListener;

public class UCDoctorAuthStepAvatarVHolder extends UCDoctorAuthBaseStepVHolder implements UIDoctorAuthImageItem.ImageClickListener {

    UCDoctorAuthStepAvatarVHolder(View itemView) {
        super(itemView);
        // imagesView is inherited from the base holder and may be null. Registering this holder
        // here is what routes image taps to onImageClick.
        if (imagesView != null) {
            imagesView.setOnSelectImageClickListener(this);
        }

        // The example link is optional; when the layout has no such view, no listener is attached.
        View reviewLink = itemView.findViewById(R.id.image_example_1);
        if (reviewLink != null) {
            reviewLink.setOnClickListener(new AvatarStepReviewClickListener(this));
        }
    }

    public void bindResult(DoctorAuthStateResult result) {
        final BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            TextView stepLabel = (TextView) itemView.findViewById(R.id.step_label);
            // The label resource is a format string. The second resource string is inserted inside
            // a font tag with a fixed color, and Html.fromHtml turns that tag into a colored span.
            // The whole label is skipped when the holder has no fragment.
            String spannedText = fragment.formatResString(R.string.uc_doctor_auth_step1_label
                    , "<font color='#d55048'>" + fragment.getResString(R.string.uc_doctor_auth_step1_label1) + "</font>");
            stepLabel.setText(Html.fromHtml(spannedText));
        }

        // A null result leaves the current images untouched. A result whose head image is empty
        // still calls showImages, with an empty list.
        if (result != null) {
            List<UIDoctorAuthImageItem.ImageInfo> imageInfos = new ArrayList<>();

            String avatan = result.getAuthenHeadImage();
            if (!TextUtils.isEmpty(avatan)) {
                UIDoctorAuthImageItem.ImageInfo imageInfo = new UIDoctorAuthImageItem.ImageInfo();
                imageInfo.remoteUrl = avatan;
                imageInfos.add(imageInfo);
            }

            showImages(imageInfos);
        }
    }

    /**
     * The item tapped most recently in onImageClick. It stays null until the first tap, so
     * refreshImages does nothing before then.
     */
    private UIDoctorAuthImageItem imageItem;

    /**
     * Reopens the image selector of the item stored by the last onImageClick.
     */
    void refreshImages() {
        if (imageItem != null) {
            imageItem.openImageSelector();
        }
    }

    @Override
    protected List<String> getUploadedPaths() {
        // When there is no image list view, the base class decides.
        if (imagesView == null) return super.getUploadedPaths();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        if (imageInfos != null && imageInfos.size() > 0) {
            List<String> uploadPaths = new ArrayList<String>();

            UIDoctorAuthImageItem.ImageInfo imageInfo0 = imageInfos.get(0);
            // Prefers thumbUrl and falls back to remoteUrl. For example, an entry built by
            // bindResult has only remoteUrl, so that URL is returned. Entries after the first are
            // ignored.
            String path = TextUtils.isEmpty(imageInfo0.thumbUrl) ? imageInfo0.remoteUrl : imageInfo0.thumbUrl;
            uploadPaths.add(path);

            return uploadPaths;
        } else {
            // Both a null list and an empty list yield null, not an empty list.
            return null;
        }
    }

    @Override
    protected boolean isReuploadEnabled() {
        if (imagesView == null) return super.isReuploadEnabled();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        // True when the first entry has either a local file path or a remote URL.
        return imageInfos.size() > 0 && (!TextUtils.isEmpty(imageInfos.get(0).localPath) || !TextUtils.isEmpty(imageInfos.get(0).remoteUrl));
    }

    @Override
    public boolean onImageClick(UIDoctorAuthImageItem item, View view) {
        // The item is stored before the fragment check, so refreshImages can reach it even when no
        // review screen is started.
        imageItem = item;
        BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            Intent intent = new Intent(view.getContext(), UCDoctorAuthImageReviewActivity.class);
            // The review screen receives one example drawable and the flag to show its tip. The
            // fragment gets the result back under request code 10101.
            intent.putExtra("ReviewImageResIds", new int[]{
                    R.drawable.ws_auth_pic1
            });
            intent.putExtra("ReviewImageShowTip", true);
            fragment.startActivityForResult(intent, 10101);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Passing 0 for both animations turns off the transition between the two screens.
                activity.overridePendingTransition(0, 0);
            }
            // Returns true only when the review screen was started; without a fragment it returns
            // false.
            return true;
        }
        return false;
    }
}
