/*
 * Binds and reads back the two-image identification step of the doctor authentication flow. The
 * constructor attaches a separate review listener to each of the two example links. bindResult
 * puts the stored user's name into the step label and passes the server's first and second
 * identity images to showImages. getUploadedPaths returns a path for each of the first two entries
 * of imagesView.initView(), and isReuploadEnabled requires both of those entries to have a source.
 */
package cn.fenvatec.kepu.usercenter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.IdentificationStepReviewClickListener;
import unnamed.IdentificationStepReviewIndex1ClickListener;

public class UCDoctorAuthStepIdentificationVHolder extends UCDoctorAuthBaseStepVHolder {

    UCDoctorAuthStepIdentificationVHolder(View itemView) {
        super(itemView);

        // Each example link gets its own listener, and the second link uses the Index1 listener
        // class. A missing view is skipped and does not fail.
        View reviewLink = itemView.findViewById(R.id.image_example_1);
        if (reviewLink != null) {
            reviewLink.setOnClickListener(new IdentificationStepReviewClickListener(this));
        }

        reviewLink = itemView.findViewById(R.id.image_example_2);
        if (reviewLink != null) {
            reviewLink.setOnClickListener(new IdentificationStepReviewIndex1ClickListener(this));
        }
    }

    public void bindResult(DoctorAuthStateResult result) {
        final BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            UserInfoResult.UserStatusInfo user = SP.getInstance().getUserStatusInfo();
            // Falls back to an empty name when no user status is stored, so the label still
            // formats.
            String name = user != null ? user.getName() : "";

            TextView stepLabel = (TextView) itemView.findViewById(R.id.step_label);
            // The name is wrapped in a font tag with a fixed color and rendered through
            // Html.fromHtml, which makes it a colored span inside the label.
            String spannedText = fragment.formatResString(R.string.uc_doctor_auth_step2_label
                    , "<font color='#43adc8'>" + name + "</font>");
            stepLabel.setText(Html.fromHtml(spannedText));
        }

        // A null result keeps the images already shown.
        if (result != null) {
            List<UIDoctorAuthImageItem.ImageInfo> imageInfos = new ArrayList<>();

            // Empty image fields are skipped rather than kept as blanks. For example, if only the
            // second identity image exists, it becomes entry 0 of the list.
            String identity = result.getIdentityImage1();
            if (!TextUtils.isEmpty(identity)) {
                UIDoctorAuthImageItem.ImageInfo imageInfo = new UIDoctorAuthImageItem.ImageInfo();
                imageInfo.remoteUrl = identity;
                imageInfos.add(imageInfo);
            }

            identity = result.getIdentityImage2();
            if (!TextUtils.isEmpty(identity)) {
                UIDoctorAuthImageItem.ImageInfo imageInfo = new UIDoctorAuthImageItem.ImageInfo();
                imageInfo.remoteUrl = identity;
                imageInfos.add(imageInfo);
            }

            showImages(imageInfos);
        }
    }

    @Override
    protected List<String> getUploadedPaths() {
        // When there is no image list view, the base class decides.
        if (imagesView == null) return super.getUploadedPaths();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        // A null list returns null. An empty list returns an empty list, unlike the avatar step,
        // which returns null in that case.
        if (imageInfos != null) {
            List<String> uploadPaths = new ArrayList<String>();

            if (imageInfos.size() > 0) {
                UIDoctorAuthImageItem.ImageInfo imageInfo0 = imageInfos.get(0);
                // Each path prefers thumbUrl and falls back to remoteUrl. The result can still be
                // empty and is added anyway. Entries after the second are ignored.
                String path0 = TextUtils.isEmpty(imageInfo0.thumbUrl) ? imageInfo0.remoteUrl : imageInfo0.thumbUrl;
                uploadPaths.add(path0);
            }

            if (imageInfos.size() > 1) {
                UIDoctorAuthImageItem.ImageInfo imageInfo1 = imageInfos.get(1);
                String path1 = TextUtils.isEmpty(imageInfo1.thumbUrl) ? imageInfo1.remoteUrl : imageInfo1.thumbUrl;
                uploadPaths.add(path1);
            }

            return uploadPaths;
        } else {
            return null;
        }
    }

    @Override
    protected boolean isReuploadEnabled() {
        // When there is no image list view, the base class decides.
        if (imagesView == null) return super.isReuploadEnabled();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        // Requires at least two entries, and each of the first two must have a localPath or a
        // remoteUrl. With only one image present, the result is false.
        return imageInfos.size() > 1 && (!TextUtils.isEmpty(imageInfos.get(0).localPath) || !TextUtils.isEmpty(imageInfos.get(0).remoteUrl))
                && (!TextUtils.isEmpty(imageInfos.get(1).localPath) || !TextUtils.isEmpty(imageInfos.get(1).remoteUrl));
    }
}
