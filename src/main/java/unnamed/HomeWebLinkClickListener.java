/*
 * On each click, opens the fixed header link from WebUrls in the in-app web fragment, using the
 * fragment that was given at construction.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.base.BaseFragment;

/**
 * The holder passed in is stored alongside the fragment that opens the page.
 */
public class HomeWebLinkClickListener implements View.OnClickListener {
    final WSHomeFragment.UserHeaderHolder owner;
    final BaseFragment fragment;

    public HomeWebLinkClickListener(WSHomeFragment.UserHeaderHolder owner, BaseFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }
    @Override public void onClick(View v) {
        SimpleWebFragment.openInFragment(
                fragment, WebUrls.HEADER_LINK_URL);
    }
}
