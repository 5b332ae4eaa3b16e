/*
 * API callback for the invite code check on the register page. Pending requests clear the agreed
 * state. The result sets it from success, shows the code_result icon and toasts a server error.
 * The commit button is refreshed after each change to agreed.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterFragment;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;

/**
 * Handles the invite code check of the register page.
 */
public class RegisterInviteCodeCallback implements ApiCallback {
    
    final RegisterFragment fragment;
    
    public RegisterInviteCodeCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Request request, @Nullable Object _result) {
        handleCheckResult(request, (CheckInviteCodeResult) _result);
    }
    
    @Override
    public void onWaiting(Request request) {
        // Agreed is reset while the check runs so an earlier pass is not kept.
        RegisterFragment.setAgreed(fragment, false);
        RegisterFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onRequest(Request request) {
        RegisterFragment.setAgreed(fragment, false);
        RegisterFragment.updateCommitButton(fragment);
    }
    
    public void handleCheckResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult result) {
        // Only a non-null successful result counts as a pass.
        RegisterFragment.setAgreed(fragment, result != null && result.isSuccess());
        ImageView codeResult = (ImageView) fragment.findView(R.id.code_result);
        if (codeResult != null) {
            // A selected icon marks a pass, and the icon is made visible either way.
            codeResult.setSelected(RegisterFragment.isAgreed(fragment));
            codeResult.setVisibility(View.VISIBLE);
        }
        if (result != null) {
            if (!result.isSuccess()) {
                // Only a non-null failed result shows a toast; a null result stays silent.
                fragment.toast(result.getMsg());
            }
        }
        RegisterFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onFailure(Request request, Throwable error) {
        RegisterFragment.setAgreed(fragment, false);
        RegisterFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onNoNetwork(Request request) {
        // This path only shows a toast and does not touch agreed or the button.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
