/*
 * Callback for the delete-answer request. It shows a loading dialog while the request waits or
 * starts and closes it on a response or failure. Success broadcasts a local
 * "KnowledgeDeleteSuccess" action and finishes the page; errors show the server message or a
 * network tip. Each step first checks that the holder still has a fragment.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerDetailResult;
import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class DeleteAnswerCallback implements ApiCallback {
    final UCAnswerDetailFragment.FailHolder owner;

    public DeleteAnswerCallback(UCAnswerDetailFragment.FailHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Request what, @Nullable Object result) {
        // The raw result is cast to AnswerDetailResult; any other type throws here.
        handleResult(what, (AnswerDetailResult) result);
    }

    @Override
    public void onWaiting(Request what) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            simpleFragment.showSimpleLoadDialog();
        }
    }

    @Override
    public void onRequest(Request what) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            simpleFragment.showSimpleLoadDialog();
        }
    }

    /**
     * A null result is treated like a network error, while a non-success result shows the server's
     * own message.
     */
    public void handleResult(Request<AnswerDetailResult> what, @Nullable AnswerDetailResult result) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            simpleFragment.closeSimpleLoadDialog();
            if (result != null) {
                if (result.isSuccess()) {
                    // The local action is sent before finish, while the fragment is still active.
                    simpleFragment.sendLocalAction("KnowledgeDeleteSuccess", null);
                    simpleFragment.finish();
                } else {
                    simpleFragment.toast(result.getMsg());
                }
            } else {
                simpleFragment.toast(simpleFragment.getResString(R.string.error_network_error_tip));
            }
        }
    }

    @Override
    public void onFailure(Request what, Throwable e) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            simpleFragment.closeSimpleLoadDialog();
            simpleFragment.toast(simpleFragment.getResString(R.string.error_network_error_tip));
        }
    }

    /**
     * Uses the dialog_text_m2 string rather than the network error tip that onFailure shows.
     */
    @Override
    public void onNoNetwork(Request what) {
        BaseSimpleFragment simpleFragment = owner.getFragment();
        if (simpleFragment != null) {
            simpleFragment.toast(simpleFragment.getResString(R.string.dialog_text_m2));
        }
    }
}
