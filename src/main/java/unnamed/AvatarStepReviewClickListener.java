/*
 * Starts the full-screen image review activity with one sample picture for the avatar step,
 * launched from the holder's fragment with the transition animation suppressed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepAvatarVHolder;

import com.dalritec.core.ui.BaseSimpleFragment;

public class AvatarStepReviewClickListener implements View.OnClickListener {
    final UCDoctorAuthStepAvatarVHolder holder;

    public AvatarStepReviewClickListener(UCDoctorAuthStepAvatarVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseSimpleFragment fragment = holder.getFragment();
        // With no attached fragment there is nothing to launch from, so the tap does nothing.
        if (fragment != null) {
            Intent intent = new Intent(view.getContext(), UCDoctorAuthImageReviewActivity.class);
            // The extra carries an array of drawable ids; here it has one entry, so there is a
            // single picture and no start index is sent.
            intent.putExtra("ReviewImageResIds", new int[]{R.drawable.ws_auth_pic1});
            fragment.startActivity(intent);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Passing 0 for both the enter and exit animations makes the switch instant; this
                // is skipped when the fragment has no activity.
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
