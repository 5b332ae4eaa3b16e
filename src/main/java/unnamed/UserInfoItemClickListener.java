/*
 * Sends clicks on user info items to an action chosen by the view's tag. "Auth" starts doctor
 * authentication for a result, and "BindWx" opens the binding web page. Each action also records
 * its own tracking event.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

public class UserInfoItemClickListener implements View.OnClickListener {
    final UCUserInfoFragment fragment;

    public UserInfoItemClickListener(UCUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // Comparing the literal to the tag handles a null tag, which matches neither case, so the
        // click is ignored.
        if ("Auth".equals(tag)) {
            // Same request code as UserInfoDoctorAuthClickListener.
            fragment.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
            fragment.trackEvent("210011");
        } else if ("BindWx".equals(tag)) {
            SimpleWebFragment.openInFragment(fragment, WebUrls.BIND_WX_URL);
            fragment.trackEvent("210013");
        }
    }
}
