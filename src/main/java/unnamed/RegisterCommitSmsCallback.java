/*
 * API callback for the SMS code request on the register commit page. A loading dialog shows while
 * the request runs. Success starts the countdown and focuses the code input; errors show a toast.
 * Every end path closes the dialog and clears the shared requesting flag.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.EditText;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;
import cn.fenvatec.kepu.result.SMSCodeResult;

/**
 * Handles the SMS code request of the register commit page.
 */
public class RegisterCommitSmsCallback implements ApiCallback {
    
    final RegisterCommitFragment fragment;
    
    public RegisterCommitSmsCallback(RegisterCommitFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Request request, @Nullable Object _result) {
        handleSmsResult(request, (SMSCodeResult) _result);
    }
    
    @Override
    public void onWaiting(Request request) {
        Logger.debug("RegisterCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    @Override
    public void onRequest(Request request) {
        Logger.debug("RegisterCommitFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    public void handleSmsResult(Request<SMSCodeResult> request, @Nullable SMSCodeResult result) {
        Logger.debug("RegisterCommitFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                // The countdown starts only after the server has accepted the request.
                RegisterCommitFragment.startCountdown(fragment);
                EditText codeInput = (EditText) fragment.findView(R.id.code_input);
                if (codeInput != null) {
                    codeInput.requestFocus();
                }
            } else {
                fragment.toast(result.getMsg());
                // Both a failed result and a null result stop the countdown.
                RegisterCommitFragment.stopCountdown(fragment);
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
            RegisterCommitFragment.stopCountdown(fragment);
        }
        // This is reached on every branch, so the flag is cleared whatever the result was.
        RegisterCommitFragment.setRequesting(false);
    }
    
    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("RegisterCommitFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        // Unlike handleSmsResult, this path does not call stopCountdown.
        RegisterCommitFragment.setRequesting(false);
    }
    
    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
        RegisterCommitFragment.setRequesting(false);
    }
}
