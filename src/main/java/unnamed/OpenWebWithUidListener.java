/*
 * Opens the user video page in a SimpleWebFragment, with the stored user's uid appended as a
 * URL-encoded query parameter.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.usercenter.UCVideoListFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class OpenWebWithUidListener implements View.OnClickListener {
    final UCVideoListFragment fragment;

    public OpenWebWithUidListener(UCVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no stored auth info the uid stays empty, which gives a URL ending in "?uid=".
        String uid = "";
        UserInfoResult.UserAuthInfo authInfo = SP.getInstance().getUserAuthInfo();
        if (authInfo != null) {
            uid = authInfo.getUid();
            try {
                // Encoding keeps the query valid, so "a b" becomes "a+b". UTF-8 is always
                // supported, so the catch is not reached.
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        SimpleWebFragment.openInFragment(fragment,
                String.format(Locale.CHINESE, "%s?uid=%s", WebUrls.USER_VIDEO_PAGE_URL, uid));
    }
}
