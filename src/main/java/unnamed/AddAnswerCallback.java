/*
 * Runs one add-answer request for the text-answer fragment. The fragment's loading dialog is shown
 * when the request starts or waits, and closed when a response or a failure arrives; the code then
 * branches on the result. A null result and a failure both show the network-error toast. A
 * successful result broadcasts a question-list refresh and shows a success dialog, and dismissing
 * that dialog finishes the fragment. Any other result shows a fail dialog that carries the server
 * message.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.WSAnswerCommitFailDialog;
import cn.fenvatec.kepu.dialog.WSAnswerCommitSuccessDialog;
import cn.fenvatec.kepu.result.AddAnswerResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;

public class AddAnswerCallback implements ApiCallback<AddAnswerResult> {

    /**
     * Fragment that hosts the loading dialog, the toasts and the result dialogs; it is
     * package-visible so AddAnswerSuccessDismissListener can reach it after the dialog closes.
     */
    final WSAnswerWithTextFragment fragment;

    public AddAnswerCallback(WSAnswerWithTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request<AddAnswerResult> req, @Nullable AddAnswerResult resp) {
        handleAddAnswerResult(req, resp);
    }

    @Override
    public void onWaiting(Request<AddAnswerResult> request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request<AddAnswerResult> request) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    public void handleAddAnswerResult(Request<AddAnswerResult> request, @Nullable AddAnswerResult result) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
        // The loading dialog is closed before branching, so it never stays open beneath the toast
        // or result dialog shown below.
        fragment.closeSimpleLoadDialog();
        if (result == null) {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        } else if (result.isSuccess()) {
            fragment.sendLocalAction("RefreshQuestionList", null);
            WSAnswerCommitSuccessDialog dialog = new WSAnswerCommitSuccessDialog();
            // However the success dialog is dismissed, the listener finishes the fragment, so the
            // user leaves the screen only after seeing the confirmation.
            dialog.setOnDismissListener(new AddAnswerSuccessDismissListener(this));
            dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitSuccessDialog");
        } else {
            Bundle bundle = new Bundle();
            // The fail dialog gets the server message through the "Text" argument key; whatever
            // getMsg returns, including null, is stored as is.
            bundle.putString("Text", result.getMsg());
            WSAnswerCommitFailDialog dialog = new WSAnswerCommitFailDialog();
            dialog.setArguments(bundle);
            dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitFailDialog");
        }
    }

    @Override
    public void onFailure(Request<AddAnswerResult> request, Throwable throwable) {
        Logger.debug("WSAnswerWithTextFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    /**
     * This method has an empty body, so it neither closes a loading dialog that is already shown
     * nor tells the user anything.
     */
    @Override
    public void onNoNetwork(Request<AddAnswerResult> request) {

    }
}
