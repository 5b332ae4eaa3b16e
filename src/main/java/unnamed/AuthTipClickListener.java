/*
 * A tap first calls SP.requestDisableAuthCloseAction with the held SP, then hides the tip's root
 * view.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SP;

/**
 * Closes the authentication tip: hides it and stops offering it until the close action is enabled again.
 */
public class AuthTipClickListener implements View.OnClickListener {
	final SP sp;
	/**
	 * The tip view that is hidden, not the tapped view.
	 */
	final View rootView;

	public AuthTipClickListener(SP sp, View rootView) {
		this.sp = sp;
		this.rootView = rootView;
	}

	@Override
	public void onClick(View v) {
		SP.requestDisableAuthCloseAction(sp);
		rootView.setVisibility(View.GONE);
	}
}
