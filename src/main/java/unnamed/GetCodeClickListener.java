/*
 * Click handler that calls the register commit fragment's submitRegistration and then records
 * tracking event "110003" through the fragment.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.RegisterCommitFragment;

public class GetCodeClickListener implements View.OnClickListener {
    
    final RegisterCommitFragment fragment;
    
    public GetCodeClickListener(RegisterCommitFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        RegisterCommitFragment.submitRegistration(fragment);
        // Tracking runs after the submit call returns, whatever that call did.
        fragment.trackEvent("110003");
    }
}
