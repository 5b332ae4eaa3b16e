/*
 * Routes taps on home items by the view's String tag: "Auth" starts the doctor auth fragment for a
 * result, and "BindWx" opens the bind page in a web fragment; each also tracks its own event.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.usercenter.UCHomeFragment;

public class HomeItemClickListener implements View.OnClickListener {
    final UCHomeFragment fragment;

    public HomeItemClickListener(UCHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast expects a String or null; because the comparison is "Auth".equals(tag), a null
        // tag cannot throw, and any other tag does nothing.
        String tag = (String) view.getTag();
        if ("Auth".equals(tag)) {
            // 1086 is the request code the result comes back under.
            fragment.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
            fragment.trackEvent("210011");
        } else if ("BindWx".equals(tag)) {
            SimpleWebFragment.openInFragment(fragment, WebUrls.BIND_WX_URL);
            fragment.trackEvent("210013");
        }
    }
}
