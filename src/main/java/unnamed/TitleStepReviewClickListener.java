/*
 * Launches the image review activity with one sample picture, ws_auth_pic6, for the title step. It
 * starts from the holder's fragment with no start index and no transition animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthImageReviewActivity;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepTitleVHolder;

import com.dalritec.core.ui.BaseSimpleFragment;

public class TitleStepReviewClickListener implements View.OnClickListener {
    final UCDoctorAuthStepTitleVHolder holder;

    public TitleStepReviewClickListener(UCDoctorAuthStepTitleVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        BaseSimpleFragment fragment = holder.getFragment();
        // With no attached fragment the tap does nothing.
        if (fragment != null) {
            Intent intent = new Intent(view.getContext(), UCDoctorAuthImageReviewActivity.class);
            intent.putExtra("ReviewImageResIds", new int[]{R.drawable.ws_auth_pic6});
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
