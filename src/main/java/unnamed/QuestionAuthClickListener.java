/*
 * Acts on a click in the question list according to the clicked view's String tag. "Auth" starts
 * the doctor authentication fragment for a result with request code 1086, and "BindWx" opens the
 * bind web page; each records its own event. Any other tag, or none, does nothing, and a tag that
 * is not a String throws ClassCastException at the cast.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

public class QuestionAuthClickListener implements View.OnClickListener {
    final WSQuestionListFragment fragment;

    public QuestionAuthClickListener(WSQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if ("Auth".equals(tag)) {
            fragment.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
            fragment.trackEvent("210011");
        } else if ("BindWx".equals(tag)) {
            SimpleWebFragment.openInFragment(fragment, WebUrls.BIND_WX_URL);
            fragment.trackEvent("210013");
        }
    }

}
