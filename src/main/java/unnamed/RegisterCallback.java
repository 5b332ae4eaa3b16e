/*
 * API callback for the first register step. Starting a request shows a loading dialog. The
 * response and failure paths close that dialog and then either open the commit page or show a
 * toast. onResponse casts the result to RegisterResult and passes it to handleRegisterResult.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.main.RegisterCommitFragment;
import cn.fenvatec.kepu.main.RegisterFragment;
import cn.fenvatec.kepu.result.RegisterResult;

/**
 * Opens the register commit page when the first register step succeeds.
 */
public class RegisterCallback implements ApiCallback {
    
    final RegisterFragment fragment;
    
    public RegisterCallback(RegisterFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Request request, @Nullable Object _result) {
        // The result must be a RegisterResult or null; any other type throws ClassCastException
        // here.
        handleRegisterResult(request, (RegisterResult) _result);
    }
    
    @Override
    public void onWaiting(Request request) {
        Logger.debug("RegisterFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    @Override
    public void onRequest(Request request) {
        Logger.debug("RegisterFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }
    
    /**
     * A null result is treated as a network error, and a failed result shows the server's message.
     */
    public void handleRegisterResult(Request<RegisterResult> request, @Nullable RegisterResult result) {
        Logger.debug("RegisterFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        if (result != null) {
            if (result.isSuccess()) {
                Bundle args = new Bundle();
                // The commit page receives this page's phone number and invite code.
                args.putString("phone", RegisterFragment.getPhone(fragment));
                args.putString("invite_code", RegisterFragment.getInviteCode(fragment));
                fragment.startFragment(RegisterCommitFragment.class, ResizeActivity.class, args);
            } else {
                fragment.toast(result.getMsg());
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }
    
    @Override
    public void onFailure(Request request, Throwable error) {
        Logger.debug("RegisterFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }
    
    @Override
    public void onNoNetwork(Request request) {
        // This path only shows a toast and leaves the loading dialog as it is.
        fragment.toast(fragment.getResString(R.string.dialog_text_m2));
    }
}
