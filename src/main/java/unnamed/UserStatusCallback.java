/*
 * Forwards user status calls to an optional callback. Each received status, null included, is
 * saved through SP before the callback sees it.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserStatusResult;

public class UserStatusCallback implements ApiCallback {

	final SP sp;
	final ApiCallback callback;

	public UserStatusCallback(SP sp, ApiCallback callback) {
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
	public void onResponse(Request call, @Nullable Object response) {
		// The response is cast to UserStatusResult before handling.
		handleResult(call, (UserStatusResult) response);
	}

	public void handleResult(Request<UserStatusResult> call, @Nullable UserStatusResult result) {
		sp.saveUserStatus(result); // 先保存
		if (callback != null) callback.onResponse(call, result);
	}

	@Override
	public void onFailure(Request call, Throwable t) {
		if (callback != null) callback.onFailure(call, t);
	}

	/**
	 * No-network events are neither saved nor passed on to the wrapped callback.
	 */
	@Override
	public void onNoNetwork(Request call) {
	}
}
