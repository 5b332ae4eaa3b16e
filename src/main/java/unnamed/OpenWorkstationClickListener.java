/*
 * Opens the workstation question list with the same answer method as this answer list, then sends
 * a tracking event for voice or text; other methods send none.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.usercenter.UCAnswerListFragment;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

/**
 * 查看问题按钮点击
 */
public class OpenWorkstationClickListener implements View.OnClickListener {
    final UCAnswerListFragment fragment;

    public OpenWorkstationClickListener(UCAnswerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle arguments = new Bundle();
        // The method goes in as a Serializable under "AnswerMethod", the same key
        // CategoryItemClickListener uses for the detail page.
        arguments.putSerializable("AnswerMethod", fragment.answerMethod);
        fragment.startFragment(WSQuestionListFragment.class, arguments);

        if (fragment.answerMethod == AnswerMethod.VOICE) {
            fragment.trackEvent("430002");
        } else if (fragment.answerMethod == AnswerMethod.TEXT) {
            fragment.trackEvent("470002");
        }
    }
}
