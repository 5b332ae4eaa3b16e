/*
 * Sends feedback about a question from the question list. The question text comes from the clicked
 * view's tag and the doctor id from the stored user status. The request goes to AppCBSApi's
 * sendQuestionFeedback, with a QuestionFeedbackCallback reporting the outcome.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import java.util.HashMap;
import java.util.Map;

public class QuestionFeedbackClickListener implements View.OnClickListener {
    final WSQuestionListFragment fragment;

    public QuestionFeedbackClickListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 用户状态
        UserInfoResult.UserStatusInfo userStatus = SP.getInstance().getUserStatusInfo();

        // 问题内容
        String question = (String) v.getTag();

        // 有效问题 && 用户信息
        if (userStatus != null && !TextUtils.isEmpty(question)) {
            // If the user status is missing, or the question is null or empty, no request is sent
            // and the tip_text_p string is toasted instead.
            final Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatus.getDoctorId());
            params.put("content", question);
            // position is "2" when the fragment answers by text and "1" for any other answer
            // method.
            params.put("position", WSQuestionListFragment.getAnswerMethod(fragment) == AnswerMethod.TEXT ? "2" : "1");
            fragment.request(AppCBSApi.class, "sendQuestionFeedback", params, new QuestionFeedbackCallback(this));
        } else {
            fragment.toast(fragment.getResString(R.string.tip_text_p));
        }
    }

}
