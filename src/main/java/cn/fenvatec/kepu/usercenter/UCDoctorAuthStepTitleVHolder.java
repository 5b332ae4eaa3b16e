/*
 * Shows one image-upload step of the doctor authentication form, the one the supplement fragment
 * binds as view type 3. bindResult writes a highlighted greeting with the stored user name into
 * the step label, records whether the server requires these images, and loads the server's image
 * URLs into the inherited imagesView. getUploadedPaths, isReuploadEnabled and hasAnyImage read the
 * current list back from imagesView, so their answers depend on the last bind and any later user
 * edits. The owning fragment reads them while building its form.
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

import unnamed.TitleStepReviewClickListener;

public class UCDoctorAuthStepTitleVHolder extends UCDoctorAuthBaseStepVHolder {

    /**
     * Stays false until bindResult runs or when the bound result is null; while false,
     * isReuploadEnabled reports true whatever images are present.
     */
    private boolean zhichengRequired = false;

    /**
     * Wires the example image, when the layout contains one, to a click listener that is given
     * this holder.
     */
    UCDoctorAuthStepTitleVHolder(View v) {
        super(v);
        View img1 = v.findViewById(R.id.image_example_1);
        if (img1 != null) {
            img1.setOnClickListener(new TitleStepReviewClickListener(this));
        }
    }

    /**
     * The label needs the owning fragment for string formatting, so it is skipped when no fragment
     * is attached; a missing user status puts an empty name inside the font tag.
     */
    public void bindResult(DoctorAuthStateResult result) {
        BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            UserInfoResult.UserStatusInfo usi = SP.getInstance().getUserStatusInfo();
            String name = usi != null ? usi.getName() : "";
            TextView label = (TextView) itemView.findViewById(R.id.step_label);
            label.setText(Html.fromHtml(fragment.formatResString(R.string.uc_doctor_auth_step5_label,
                    new Object[]{"<font color='#43adc8'>" + name + "</font>"})));
        }
        // Recomputed on every bind, so binding a null result clears a requirement set by an
        // earlier one.
        zhichengRequired = result != null && result.needZhicheng();

        // A null result leaves the images already shown untouched; blank or null URLs are dropped,
        // so ["u1", "", "u2"] produces two image entries.
        if (result != null) {
            List<UIDoctorAuthImageItem.ImageInfo> infos = new ArrayList<>();
            List<String> zhichengImages = result.getZhichengImages();
            if (zhichengImages != null) {
                for (String zc : zhichengImages) {
                    if (!TextUtils.isEmpty(zc)) {
                        UIDoctorAuthImageItem.ImageInfo info = new UIDoctorAuthImageItem.ImageInfo();
                        info.remoteUrl = zc;
                        infos.add(info);
                    }
                }
            }
            showImages(infos);
        }
    }

    /**
     * Prefers each item's thumbUrl and falls back to remoteUrl, skipping items with neither:
     * {thumb "t", remote "r"} gives "t", {thumb "", remote "r"} gives "r". Returns null only when
     * initView returns null.
     */
    @Override
    protected List<String> getUploadedPaths() {
        if (imagesView == null) {
            return super.getUploadedPaths();
        }
        List<UIDoctorAuthImageItem.ImageInfo> infos = imagesView.initView();
        if (infos != null) {
            List<String> paths = new ArrayList<>();
            for (UIDoctorAuthImageItem.ImageInfo info : infos) {
                String path;
                if (TextUtils.isEmpty(info.thumbUrl)) {
                    path = info.remoteUrl;
                } else {
                    path = info.thumbUrl;
                }
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
            return paths;
        }
        return null;
    }

    /**
     * Only the first item is examined, and it counts when it has a local path or a remote URL;
     * with images required and an empty list the result is false.
     */
    @Override
    protected boolean isReuploadEnabled() {
        if (imagesView == null) {
            return super.isReuploadEnabled();
        } else {
            List<UIDoctorAuthImageItem.ImageInfo> infos = imagesView.initView();
            if (!zhichengRequired || infos.size() > 0 && (!TextUtils.isEmpty(infos.get(0).localPath) || !TextUtils.isEmpty(infos.get(0).remoteUrl))) {
                return true;
            }
            return false;
        }
    }

    /**
     * Same first-item test as isReuploadEnabled but ignores zhichengRequired; without an
     * imagesView it defers to the base class's reupload check.
     */
    public boolean hasAnyImage() {
        if (imagesView == null) {
            return super.isReuploadEnabled();
        } else {
            List<UIDoctorAuthImageItem.ImageInfo> infos = imagesView.initView();
            if (infos.size() > 0 && (!TextUtils.isEmpty(infos.get(0).localPath) || !TextUtils.isEmpty(infos.get(0).remoteUrl))) {
                return true;
            }
            return false;
        }
    }

    public boolean isZhichengRequired() {
        return zhichengRequired;
    }
}
