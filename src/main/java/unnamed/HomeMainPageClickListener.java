/*
 * Opens the main page URL from the status info returned by SP.getInstance() in a web fragment, and
 * tracks event 410001 on every tap.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCHomeFragment;

public class HomeMainPageClickListener implements View.OnClickListener {
    final UCHomeFragment fragment;

    public HomeMainPageClickListener(UCHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        // A null info or an empty URL skips only the navigation; the event below is still tracked.
        if (info != null && !TextUtils.isEmpty(info.getMainPage())) {
            SimpleWebFragment.openInFragment(fragment, info.getMainPage());
        }
        fragment.trackEvent("410001");
    }
}
