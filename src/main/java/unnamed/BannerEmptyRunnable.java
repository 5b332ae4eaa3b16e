/*
 * Runs the offline banner fetch's first step, reporting no network to the callback.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;

/**
 * Offline banner fetch: tells the callback there is no network, before the cached banners follow.
 */
public class BannerEmptyRunnable implements Runnable {
	final SP sp;
	final ApiCallback callback;

	public BannerEmptyRunnable(SP sp, ApiCallback callback) {
		this.sp = sp;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The request is null because none was made.
		if (callback != null) callback.onNoNetwork(null);
	}
}
