/*
 * Click handler on the register result page that opens the doctor authentication fragment for a
 * result and marks where it came from.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.main.RegisterResultFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

public class DoctorAuthClickListener implements View.OnClickListener {
    
    final RegisterResultFragment fragment;
    
    public DoctorAuthClickListener(RegisterResultFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The "From" argument names the register result page as the origin, and 1086 is the
        // request code passed with it.
        args.putString("From", "Register.Result");
        fragment.startFragmentForResult(UCDoctorAuthFragment.class, args, 1086);
    }
}
