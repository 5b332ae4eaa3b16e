/*
 * Step holder that adds only a public constructor to its base class.
 */
package cn.fenvatec.kepu.usercenter;

import android.view.View;

/**
 * VHolder with tip desc
 */
public class UCDoctorAuthTipVHolder extends UCDoctorAuthBaseStepVHolder {
    public UCDoctorAuthTipVHolder(final View v) {
        super(v);
    }
}
