/*
 * Final commit step of doctor authentication: the submit button starts disabled and is enabled
 * later through setCommitEnabled; clicks go to DoctorAuthCommitClickListener with this holder.
 */
package cn.fenvatec.kepu.usercenter;

import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import unnamed.DoctorAuthCommitClickListener;

public class UCDoctorAuthCommitVHolder extends UCDoctorAuthBaseStepVHolder {

    UCDoctorAuthCommitVHolder(View itemView) {
        super(itemView);

        TextView commit = itemView.findViewById(R.id.auth_commit);
        if (commit != null) {
            // Stays disabled until setCommitEnabled(true) is called.
            commit.setEnabled(false);
            commit.setOnClickListener(new DoctorAuthCommitClickListener(this));
        }
    }

    public void reset() {

    }

    /**
     * 设置提交按钮可用
     *
     * @param enabled 可用
     */
    public void setCommitEnabled(boolean enabled) {
        // Looks the button up on every call, so a layout without it makes this a no-op.
        TextView commit = itemView.findViewById(R.id.auth_commit);
        if (commit != null) commit.setEnabled(enabled);
    }
}
