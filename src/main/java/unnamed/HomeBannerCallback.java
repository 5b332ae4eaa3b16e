/*
 * API callback for the home banner request: onResponse casts the untyped result to BannerResult
 * and passes it to applyBanners. On success, applyBanners replaces the fragment's top list with
 * the result's center banners and its bottom list with the bottom banners, then asks the fragment
 * to refresh.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.BannerResult;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

public class HomeBannerCallback implements ApiCallback {
    final WSHomeFragment fragment;

    public HomeBannerCallback(WSHomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResponse(Request request, @Nullable Object result) {
        applyBanners(request, (BannerResult) result);
    }
    public void applyBanners(Request<BannerResult> request, @Nullable BannerResult result) {
        // A null or unsuccessful result leaves the current banners untouched; the request,
        // waiting, failure and no-network hooks do nothing.
        if (result != null && result.isSuccess()) {
            WSHomeFragment.getTopBanners(fragment).clear();
            WSHomeFragment.getTopBanners(fragment).addAll(result.getCenterBanners());
            WSHomeFragment.getBottomBanners(fragment).clear();
            WSHomeFragment.getBottomBanners(fragment).addAll(result.getBottomBanners());
            fragment.notifyDataChanged();
        }
    }
    @Override public void onRequest(Request request) {
    }
    @Override public void onWaiting(Request request) {
    }
    @Override public void onFailure(Request request, Throwable throwable) {
    }
    @Override public void onNoNetwork(Request request) {
    }
}
