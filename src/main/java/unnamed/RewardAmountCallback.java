/*
 * Fills a text view with the reward amount returned by a server request. Only a non-null
 * successful response changes the text, which joins a plus sign, the rmb string and the amount.
 * The waiting, request, failure and no-network callbacks do nothing, so in those cases the view
 * keeps its previous text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.UserAnswerAmountResult;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class RewardAmountCallback implements ApiCallback {
    final WSNewKnowledgeFragment fragment;
    final TextView textView;

    public RewardAmountCallback(WSNewKnowledgeFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onWaiting(Request request) {

    }

    @Override
    public void onRequest(Request request) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Request request, @Nullable Object response) {
        showAmount(request, (UserAnswerAmountResult) response);
    }

    @SuppressLint("SetTextI18n")
    public void showAmount(Request<UserAnswerAmountResult> request, @Nullable UserAnswerAmountResult result) {
        if (result != null && result.isSuccess()) {
            // For example, an rmb string "X" and amount 5 give "+X5". The text is built by
            // concatenation, not from a formatted resource, which is why SetTextI18n is
            // suppressed.
            textView.setText("+" + fragment.getResString(R.string.rmb) + result.getAmount());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {

    }

    @Override
    public void onNoNetwork(Request request) {

    }
}
