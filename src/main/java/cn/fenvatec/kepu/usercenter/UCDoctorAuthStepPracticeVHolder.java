/*
 * Binds and reads back the multi-image practice step of the doctor authentication flow. bindResult
 * writes a step label holding the stored user's name and a second colored resource string. It then
 * turns every non-empty entry of the server's prove-image list into a remote image for showImages.
 * getUploadedPaths walks all entries from imagesView.initView(), while isReuploadEnabled checks
 * only the first two.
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

import unnamed.PracticeStepReviewClickListener;
import unnamed.PracticeStepReviewIndex1ClickListener;

public class UCDoctorAuthStepPracticeVHolder extends UCDoctorAuthBaseStepVHolder {

    UCDoctorAuthStepPracticeVHolder(View itemView) {
        super(itemView);

        // There are two example links, each with its own listener class. A view the layout does
        // not have is skipped.
        View reviewLink = itemView.findViewById(R.id.image_example_1);
        if (reviewLink != null) {
            reviewLink.setOnClickListener(new PracticeStepReviewClickListener(this));
        }

        reviewLink = itemView.findViewById(R.id.image_example_2);
        if (reviewLink != null) {
            reviewLink.setOnClickListener(new PracticeStepReviewIndex1ClickListener(this));
        }
    }

    public void bindResult(DoctorAuthStateResult result) {
        final BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            UserInfoResult.UserStatusInfo user = SP.getInstance().getUserStatusInfo();
            // Uses an empty name when no user status is stored.
            String name = user != null ? user.getName() : "";

            TextView stepLabel = (TextView) itemView.findViewById(R.id.step_label);
            // The label format takes two arguments, the user's name and a second resource string,
            // each wrapped in its own colored font tag.
            String spannedText = fragment.formatResString(R.string.uc_doctor_auth_step3_label
                    , "<font color='#43adc8'>" + name + "</font>"
                    , "<font color='#d55048'>" + fragment.getResString(R.string.uc_doctor_auth_step31_label) + "</font>");
            stepLabel.setText(Html.fromHtml(spannedText));
        }

        if (result != null) {
            List<UIDoctorAuthImageItem.ImageInfo> imageInfos = new ArrayList<>();

            List<String> practices = result.getDoctorProveImages();
            // A null list and empty entries are skipped. For example, ["a", "", "b"] yields two
            // images, a and b.
            if (practices != null) {
                for (String path : practices) {
                    if (!TextUtils.isEmpty(path)) {
                        UIDoctorAuthImageItem.ImageInfo imageInfo = new UIDoctorAuthImageItem.ImageInfo();
                        imageInfo.remoteUrl = path;
                        imageInfos.add(imageInfo);
                    }
                }
            }

            showImages(imageInfos);
        }
    }

    @Override
    protected List<String> getUploadedPaths() {
        // When there is no image list view, the base class decides.
        if (imagesView == null) return super.getUploadedPaths();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        if (imageInfos != null) {
            List<String> uploadPaths = new ArrayList<String>();

            for (UIDoctorAuthImageItem.ImageInfo imageInfo : imageInfos) {
                // Each entry contributes its thumbUrl, or its remoteUrl when thumbUrl is empty. An
                // entry where both are empty is dropped instead of adding an empty string.
                String path = TextUtils.isEmpty(imageInfo.thumbUrl) ? imageInfo.remoteUrl : imageInfo.thumbUrl;
                if (!TextUtils.isEmpty(path)) {
                    uploadPaths.add(path);
                }
            }

            return uploadPaths;
        } else {
            // Only a null list returns null; an empty list gives an empty result.
            return null;
        }
    }

    @Override
    protected boolean isReuploadEnabled() {
        if (imagesView == null) return super.isReuploadEnabled();

        List<UIDoctorAuthImageItem.ImageInfo> imageInfos = imagesView.initView();
        // At least two entries are required, and only the first two are checked. A third entry
        // with no source does not change the result.
        return imageInfos.size() > 1 && (!TextUtils.isEmpty(imageInfos.get(0).localPath) || !TextUtils.isEmpty(imageInfos.get(0).remoteUrl))
                && (!TextUtils.isEmpty(imageInfos.get(1).localPath) || !TextUtils.isEmpty(imageInfos.get(1).remoteUrl));
    }
}
