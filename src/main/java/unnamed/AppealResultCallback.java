/*
 * Reports the outcome of an appeal request to the user with the dialog's loading overlay and
 * centered toasts. The request framework calls onRequest or onWaiting first, and both show the
 * overlay. Every ending path (onResponse, onNoNetwork, onFailure) closes it again. Only a
 * successful result broadcasts the "AppealSuccess" local action and dismisses the dialog. Every
 * other outcome leaves the dialog open so the user can try again.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.AppealDialog;
import cn.fenvatec.kepu.result.AppealResult;

/**
 * 申诉申报结果回调
 */
public class AppealResultCallback implements ApiCallback {

    final AppealDialog dialog;
    final View view;

    public AppealResultCallback(AppealDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onResponse(Request request, @Nullable Object responseObject) {
        // The cast assumes the request was built for AppealResult; a null response passes through
        // and is handled as the no-result case.
        AppealResult result = (AppealResult) responseObject;
        handleAppealResult(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        dialog.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        dialog.showSimpleLoadDialog();
    }

    public void handleAppealResult(Request<AppealResult> request, @Nullable AppealResult result) {
        // Closed before branching so the overlay goes away on every branch below.
        dialog.closeSimpleLoadDialog();
        if (result != null && result.isSuccess()) {
            // success
            Toast toast = Toast.makeText(view.getContext(), R.string.tip_text_19, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Local listeners are notified before the dialog is dismissed.
            dialog.sendLocalAction("AppealSuccess", null);
            dialog.dismiss();
        } else if (result != null && !result.isSuccess()) {
            // result error message
            Toast toast = Toast.makeText(view.getContext(), result.getMsg(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // no result
            Toast toast = Toast.makeText(view.getContext(), R.string.tip_text_20, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        dialog.closeSimpleLoadDialog();
        // A missing network shows the same generic message as a null result.
        Toast toast = Toast.makeText(view.getContext(), R.string.tip_text_20, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        dialog.closeSimpleLoadDialog();
        Toast toast = Toast.makeText(view.getContext(), R.string.tip_text_20, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
