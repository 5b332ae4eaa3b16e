/*
 * Runs the offline banner fetch's last step, handing the cached result to the callback's
 * onResponse.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.BannerResult;

/**
 * Offline banner fetch: hands the cached banners (null when none are cached) to the callback.
 */
public class BannerDelayedRunnable implements Runnable {
	final SP sp;
	final ApiCallback callback;
	/**
	 * The cached banners, possibly null.
	 */
	final BannerResult result;

	public BannerDelayedRunnable(SP sp, ApiCallback callback, BannerResult result) {
		this.sp = sp;
		this.callback = callback;
		this.result = result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		// No request exists offline, so null is passed; a null callback skips the delivery.
		if (callback != null) callback.onResponse(null, result);
	}
}
