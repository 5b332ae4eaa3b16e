/*
 * Callback for saving one notification switch, bound to its view holder. It stays silent while
 * waiting, while sending and on success, and on refusal or failure it shows a toast through
 * whichever fragment the holder reports at that moment.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.dalritec.core.base.BaseFragment;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.NotificationSettingResult;
import cn.fenvatec.kepu.usercenter.UCNotificationSettingFragment;

/**
 * Saving a notification switch: a refused or failed save shows the reason.
 */
public class SaveSettingCallback implements ApiCallback {
    final UCNotificationSettingFragment.SwitchViewHolder holder;

    public SaveSettingCallback(UCNotificationSettingFragment.SwitchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onWaiting(Request request) {
    }

    @Override
    public void onRequest(Request request) {
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        NotificationSettingResult result = (NotificationSettingResult) response;
        // Fetched at callback time, because the holder may no longer have a fragment.
        BaseFragment fragment = holder.getFragment();
        // A null result counts as a failure too; with no fragment, nothing is shown.
        if (fragment != null && (result == null || !result.isSuccess())) {
            // Server message when there is a result, else the generic network text.
            fragment.toast(result != null ? result.getMsg() : fragment.getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // Same null guard as onResponse; any error shows only the generic text.
        BaseFragment fragment = holder.getFragment();
        if (fragment != null) {
            fragment.toast(fragment.getResString(R.string.error_network_error_tip));
        }
    }

    /**
     * No message here; no callback in this class reverts the switch.
     */
    @Override
    public void onNoNetwork(Request request) {
    }
}
