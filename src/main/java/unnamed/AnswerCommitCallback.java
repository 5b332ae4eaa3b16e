/*
 * Handles the server's reply to submitting an answer from the new-knowledge fragment. The waiting
 * and request stages log the request and show the fragment's loading dialog, and a response or a
 * failure closes it again. A successful result broadcasts a local action whose name depends on
 * modify mode, then shows a success dialog whose dismissal goes to a separate listener. A result
 * marked unsuccessful shows a fail dialog with the server message, while a null result or a thrown
 * failure toasts the generic network error. onNoNetwork does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.dialog.WSAnswerCommitFailDialog;
import cn.fenvatec.kepu.dialog.WSAnswerCommitSuccessDialog;
import cn.fenvatec.kepu.result.AddAnswerResult;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class AnswerCommitCallback implements ApiCallback {
    /**
     * Fragment that every callback here drives through its dialogs, toasts and local broadcasts;
     * it is fixed at construction.
     */
    final WSNewKnowledgeFragment fragment;

    public AnswerCommitCallback(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWaiting(Request request) {
        Logger.debug("WSNewKnowledgeFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        Logger.debug("WSNewKnowledgeFragment", request.toString());
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // Unchecked cast: the request this callback is attached to must yield an AddAnswerResult,
        // or a ClassCastException is thrown here; a null response passes through to the null
        // branch.
        handleCommitResult(request, (AddAnswerResult) response);
    }

    public void handleCommitResult(Request<AddAnswerResult> request, @Nullable AddAnswerResult result) {
        Logger.debug("WSNewKnowledgeFragment", request.toString());
        // The dialog is closed before branching, so the spinner goes away on every outcome,
        // including a null result.
        fragment.closeSimpleLoadDialog();

        if (result != null) {
            if (result.isSuccess()) {
                // 通知
                if (WSNewKnowledgeFragment.isModifyMode(fragment)) {
                    // The event name depends on the mode, so listeners can tell a modify from an
                    // append.
                    fragment.sendLocalAction("KnowledgeModifySuccess", null);
                } else {
                    fragment.sendLocalAction("KnowledgeAppendSuccess", null);
                }

                // 显示成功提示
                WSAnswerCommitSuccessDialog dialog = new WSAnswerCommitSuccessDialog();
                // The dismiss listener receives this callback rather than the fragment, and
                // reaches the fragment through this object's field.
                dialog.setOnDismissListener(new KnowledgeCommitSuccessDismissListener(this));
                dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitSuccessDialog");
            } else {
                Bundle args = new Bundle();
                // "Text" is the argument key under which the server message reaches the fail
                // dialog.
                args.putString("Text", result.getMsg());

                WSAnswerCommitFailDialog dialog = new WSAnswerCommitFailDialog();
                dialog.setArguments(args);
                dialog.show(fragment.getChildFragmentManager(), "WSAnswerCommitFailDialog");
            }
        } else {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        Logger.debug("WSNewKnowledgeFragment", request.toString());
        fragment.closeSimpleLoadDialog();
        fragment.toast(fragment.getResString(R.string.error_network_error_tip));
    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
