/*
 * Closes the image review activity on tap by calling finish(), which removes it and returns to the
 * screen beneath it.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;

public class ImageReviewCloseClickListener implements View.OnClickListener {
    final UCDoctorAuthImageReviewActivity activity;

    public ImageReviewCloseClickListener(UCDoctorAuthImageReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
