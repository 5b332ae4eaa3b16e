/*
 * Opens an appeal dialog for a failed answer, choosing which id to send by answer method and
 * prefilling any earlier appeal text. The dialog is shown in the child fragment manager of the
 * holder's fragment, so the click does nothing once that fragment is gone.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.dialog.AppealDialog;
import cn.fenvatec.kepu.result.AnswerDetailResult;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

/**
 * AppealClickListener(申诉提交监听器)
 */
public class AppealClickListener implements View.OnClickListener {
    final UCAnswerDetailFragment.FailHolder owner;
    final AnswerDetailResult.Detail detail;
    final AnswerMethod answerMethod;
    final AnswerListResult.Answer answer;

    public AppealClickListener(UCAnswerDetailFragment.FailHolder owner,
                               AnswerDetailResult.Detail detail,
                               AnswerMethod answerMethod,
                               AnswerListResult.Answer answer) {
        this.owner = owner;
        this.detail = detail;
        this.answerMethod = answerMethod;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        BaseSimpleFragment fragment = owner.getFragment();
        // The holder may no longer have a fragment; the click is then silently ignored.
        if (fragment != null) {
            AppealDialog appealDialog = new AppealDialog();
            String appealContent = detail.getAppealContent();
            Bundle argument = new Bundle();
            // VOICE sends the detail id and TEXT sends the answer id; for any other method no
            // "AnswerId" key is put into the bundle.
            if (answerMethod == AnswerMethod.VOICE) {
                argument.putString("AnswerId", String.valueOf(detail.getId()));
            } else if (answerMethod == AnswerMethod.TEXT) {
                argument.putString("AnswerId", String.valueOf(answer.getId()));
            }
            // Only a non-empty earlier appeal is passed, so the dialog finds no "Content" key when
            // the detail has none.
            if (!TextUtils.isEmpty(appealContent)) {
                argument.putString("Content", appealContent);
            }
            appealDialog.setArguments(argument);
            appealDialog.show(fragment.getChildFragmentManager(), "AppealDialog");
        }
    }
}
