/*
 * API callback for the invite code check on the register commit page. While the request is
 * pending, the agreed state is cleared. The result then sets it, updates the code_result icon and
 * toasts server errors. Every path except no-network refreshes the commit button.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterCommitFragment;
import cn.fenvatec.kepu.result.CheckInviteCodeResult;

/**
 * Handles the invite code check of the register commit page.
 */
public class RegisterCommitInviteCodeCallback implements ApiCallback {
    
    final RegisterCommitFragment fragment;
    
    public RegisterCommitInviteCodeCallback(RegisterCommitFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Request request, @Nullable Object _result) {
        handleCheckResult(request, (CheckInviteCodeResult) _result);
    }
    
    @Override
    public void onWaiting(Request request) {
        // Agreed is cleared so a pass from an earlier code is not kept while this check runs.
        RegisterCommitFragment.setAgreed(fragment, false);
        RegisterCommitFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onRequest(Request request) {
        RegisterCommitFragment.setAgreed(fragment, false);
        RegisterCommitFragment.updateCommitButton(fragment);
    }
    
    public void handleCheckResult(Request<CheckInviteCodeResult> request, @Nullable CheckInviteCodeResult result) {
        // Agreed becomes true only when a non-null result reports success; a null result leaves it
        // false and shows no toast.
        RegisterCommitFragment.setAgreed(fragment, result != null && result.isSuccess());
        ImageView codeResult = (ImageView) fragment.findView(R.id.code_result);
        if (codeResult != null) {
            // The icon is selected for a pass and unselected for a fail, and it becomes visible in
            // both cases.
            codeResult.setSelected(RegisterCommitFragment.isAgreed(fragment));
            codeResult.setVisibility(View.VISIBLE);
        }
        if (result != null) {
            if (!result.isSuccess()) {
                fragment.toast(result.getMsg());
            }
        }
        // This is called last so the button reads the agreed value set above.
        RegisterCommitFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onFailure(Request request, Throwable error) {
        RegisterCommitFragment.setAgreed(fragment, false);
        RegisterCommitFragment.updateCommitButton(fragment);
    }
    
    @Override
    public void onNoNetwork(Request request) {
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
