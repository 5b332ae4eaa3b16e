/*
 * Handles a banner tap on the home screen by opening the banner's URL in an external browser or in
 * the in-app web fragment, then logs a tracking event with the banner title under the holder's
 * track id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.base.BaseFragment;

import java.util.HashMap;

public class HomeBannerClickListener implements BannerClickCallback {
    final WSHomeFragment.BannerHolder owner;

    public HomeBannerClickListener(WSHomeFragment.BannerHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onBannerClick(BannerItem banner) {
        BaseFragment fragment = owner.getFragment();
        // Returns without navigating or tracking when the holder has no fragment or the banner URL
        // is null or empty.
        if (fragment == null) return;

        String targetUrl = banner.getTargetUrl();
        if (TextUtils.isEmpty(targetUrl)) return;
        Uri uri = Uri.parse(targetUrl);

        String target = uri.getQueryParameter("target");
        // For example, a URL with ?target=browser takes this branch, while any other target value,
        // or no target at all, opens the in-app web fragment.
        if ("browser".equals(target)) {
            // The browser URL is rebuilt by the holder from the raw URL and the banner id.
            // NEW_TASK lets the view intent start outside the current task.
            uri = Uri.parse(WSHomeFragment.BannerHolder.buildTargetUrl(owner, targetUrl,
                    banner.getId()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } else {
            SimpleWebFragment.openInFragmentWithBanner(
                    fragment, targetUrl, banner.getId());
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("title", banner.getTitle());
        fragment.trackEvent(owner.getTrackId(), data);
    }
}
