/*
 * Launches the image review activity for the identification step with the same two sample
 * drawables, opening on the second one. It starts from the holder's fragment with no transition
 * animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepIdentificationVHolder;

import com.dalritec.core.ui.BaseSimpleFragment;

public class IdentificationStepReviewIndex1ClickListener implements View.OnClickListener {
    final UCDoctorAuthStepIdentificationVHolder holder;

    public IdentificationStepReviewIndex1ClickListener(UCDoctorAuthStepIdentificationVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseSimpleFragment fragment = holder.getFragment();
        // With no attached fragment the tap does nothing.
        if (fragment != null) {
            Intent intent = new Intent(view.getContext(), UCDoctorAuthImageReviewActivity.class);
            intent.putExtra("ReviewImageResIds", new int[]{R.drawable.ws_auth_pic2, R.drawable.ws_auth_pic3});
            // Index 1 opens on ws_auth_pic3, the second entry of the array; 0 would open on
            // ws_auth_pic2.
            intent.putExtra("ReviewImageCurrentIndex", 1);
            fragment.startActivity(intent);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Zero for both animations makes the switch instant; this is skipped when no
                // activity is attached.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
