/*
 * Wraps another ApiCallback so that a successful banner result is stored under the key
 * "app_banners" as JSON text before the response is passed on. Waiting, request, response and
 * failure events go to the delegate when it is non-null, but a no-network event is not forwarded.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.BannerResult;

public class BannerCallback implements ApiCallback {

    final ApiCallback delegate;
    final SP preferences;

    public BannerCallback(SP preferences, ApiCallback delegate) {
        this.preferences = preferences;
        this.delegate = delegate;
    }

    @Override
    public void onWaiting(Request request) {
        if (delegate != null) {
            delegate.onWaiting(request);
        }
    }

    @Override
    public void onRequest(Request request) {
        if (delegate != null) {
            delegate.onRequest(request);
        }
    }

    @Override
    public void onResponse(Request request, @Nullable Object result) {
        // If the result is of any other type, the cast throws ClassCastException.
        handleResponse(request, (BannerResult) result);
    }

    @Override
    public void onNoNetwork(Request request) {

    }

    public void handleResponse(Request<BannerResult> request, @Nullable BannerResult result) {
        // A null or unsuccessful result leaves the stored banners as they are, but it is still
        // forwarded below.
        if (result != null && result.isSuccess()) {
            // 直接缓存在缓存中
            SP.getPrefs(preferences).edit().putString("app_banners", result.getJSonString()).apply();
        }
        if (delegate != null) {
            delegate.onResponse(request, result);
        }
    }

    @Override
    public void onFailure(Request request, Throwable cause) {
        if (delegate != null) {
            delegate.onFailure(request, cause);
        }
    }
}
