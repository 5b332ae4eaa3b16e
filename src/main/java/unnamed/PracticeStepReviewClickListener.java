/*
 * Launches the image review activity for the practice step with two sample drawables, opening on
 * the first one. It starts from the holder's fragment with no transition animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepPracticeVHolder;

import com.dalritec.core.ui.BaseSimpleFragment;

public class PracticeStepReviewClickListener implements View.OnClickListener {
    final UCDoctorAuthStepPracticeVHolder holder;

    public PracticeStepReviewClickListener(UCDoctorAuthStepPracticeVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseSimpleFragment fragment = holder.getFragment();
        // With no attached fragment the tap does nothing.
        if (fragment != null) {
            Intent intent = new Intent(view.getContext(), UCDoctorAuthImageReviewActivity.class);
            intent.putExtra("ReviewImageResIds", new int[]{R.drawable.ws_auth_pic4, R.drawable.ws_auth_pic5});
            // Index 0 opens on ws_auth_pic4, the first entry of the array.
            intent.putExtra("ReviewImageCurrentIndex", 0);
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
