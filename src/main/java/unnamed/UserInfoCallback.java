/*
 * Wraps an ApiCallback: each event goes on to the wrapped callback when that callback is non-null,
 * and a response is first saved through SP.saveUserInfo.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

/**
 * Wraps a callback and stores the user info before passing the response on.
 */
public class UserInfoCallback implements ApiCallback {

	final SP sp;
	final ApiCallback callback;

	public UserInfoCallback(SP sp, ApiCallback callback) {
		this.sp = sp;
		this.callback = callback;
	}

	@Override
	public void onWaiting(Request call) {
		if (callback != null) callback.onWaiting(call);
	}

	@Override
	public void onRequest(Request call) {
		if (callback != null) callback.onRequest(call);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Request call, @Nullable Object response) {
		// The save runs before forwarding, so it is done by the time the wrapped callback runs.
		// The response must be a UserInfoResult or null; otherwise the cast throws
		// ClassCastException and nothing is forwarded.
		sp.saveUserInfo((UserInfoResult) response);
		if (callback != null) callback.onResponse(call, response);
	}

	@Override
	public void onFailure(Request call, Throwable t) {
		if (callback != null) callback.onFailure(call, t);
	}

	@Override
	public void onNoNetwork(Request call) {
		if (callback != null) callback.onNoNetwork(call);
	}
}
