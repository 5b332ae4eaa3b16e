/*
 * Click handler for the doctor-authentication commit row. It submits through whichever of the two
 * fragment types the holder belongs to, and only the main fragment records the tracking event.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthCommitVHolder;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

public class DoctorAuthCommitClickListener implements View.OnClickListener {
    final UCDoctorAuthCommitVHolder holder;

    public DoctorAuthCommitClickListener(UCDoctorAuthCommitVHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null fragment passes the cast and does nothing. A fragment of another type throws,
            // which moves on to the supplement fragment type. If both casts fail, a toast is
            // shown.
            UCDoctorAuthFragment fragment = (UCDoctorAuthFragment) holder.getFragment();
            if (fragment != null) {
                fragment.commitAuth();
                fragment.trackEvent("210012");
            }
        } catch (ClassCastException ex) {
            try {
                UCDoctorAuthSupplementFragment fragment = (UCDoctorAuthSupplementFragment) holder.getFragment();
                if (fragment != null) {
                    fragment.commitAuth();
                }
            } catch (ClassCastException ex2) {
                // 显示提示信息
                Toast.makeText(v.getContext(), R.string.dialog_text_z4, Toast.LENGTH_LONG).show();
            }
        }
    }
}
