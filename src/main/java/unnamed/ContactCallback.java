/*
 * ApiCallback for the contact request that drives the fragment's loading dialog and toasts. The
 * waiting and request phases both show the simple load dialog. The response and failure paths both
 * close it, then toast either the result's message or the network-error string.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.ContactResult;

import com.dalritec.core.base.BaseFragment;

/**
 * Response handler for the customer service contact request: shows the server's message.
 */
public class ContactCallback implements ApiCallback {
    final SP sp;
    final BaseFragment fragment;

    public ContactCallback(SP sp, BaseFragment fragment) {
        this.sp = sp;
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        fragment.closeSimpleLoadDialog();
        // The response arrives as Object, so it is cast here; a non-null response of another type
        // would throw ClassCastException at this line.
        ContactResult result = (ContactResult) response;
        if (result != null) {
            fragment.toast(result.getMsg());
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
