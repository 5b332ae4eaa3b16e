/*
 * Shows one row of three notification switches (SMS, client, WX). The refresh calls
 * getNotificationSetting with state "0" and keeps the result in setting. settingState is the row
 * count, so the row exists only after a successful load. Toggling a switch sends
 * getNotificationSetting again with state "1" and a three-character message_state built from the
 * switches.
 */
package cn.fenvatec.kepu.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.NotificationSettingResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.Request;
import unnamed.RequestManager;
import unnamed.SaveSettingCallback;

public class UCNotificationSettingFragment extends BaseSimpleFragment<BaseFragmentPresenter,
        NotificationSettingResult, NotificationSettingResult> {
    /**
     * Doubles as the item count: 0 hides the switch row and 1 shows it.
     */
    private int settingState = 0;
    private NotificationSettingResult setting;

    public static class SwitchViewHolder extends SimpleVHolder implements CompoundButton.OnCheckedChangeListener {
        private Switch smsSwitch;
        private Switch clientSwitch;
        private Switch wxSwitch;
        private NotificationSettingResult setting;
        /**
         * Set just before a setChecked call that will really flip a switch. CompoundButton runs
         * its listener inside setChecked, so that one callback clears the flag instead of saving
         * the bound state back.
         */
        private boolean suppressChange = false;

        SwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            smsSwitch = itemView.findViewById(R.id.switch_sms);
            if (smsSwitch != null) smsSwitch.setOnCheckedChangeListener(this);
            clientSwitch = itemView.findViewById(R.id.switch_client);
            if (clientSwitch != null) clientSwitch.setOnCheckedChangeListener(this);
            wxSwitch = itemView.findViewById(R.id.switch_wx);
            if (wxSwitch != null) wxSwitch.setOnCheckedChangeListener(this);
        }

        public void bindSetting(NotificationSettingResult setting) {
            this.setting = setting;
            // A null or unsuccessful setting leaves all switches as they were.
            if (this.setting != null && this.setting.isSuccess()) {
                if (smsSwitch != null) {
                    // Worked case: SMS is off and the setting says on, so the flag becomes true.
                    // setChecked(true) then fires onCheckedChanged, which clears the flag without
                    // saving. If the switch already matches, the flag is false and no callback
                    // fires.
                    suppressChange = smsSwitch.isChecked() != this.setting.isSMSOpen();
                    smsSwitch.setChecked(this.setting.isSMSOpen());
                }
                if (clientSwitch != null) {
                    suppressChange = clientSwitch.isChecked() != this.setting.isClientOpen();
                    clientSwitch.setChecked(this.setting.isClientOpen());
                }
                if (wxSwitch != null) {
                    suppressChange = wxSwitch.isChecked() != this.setting.isWXOpen();
                    wxSwitch.setChecked(this.setting.isWXOpen());
                }
            }
        }

        /**
         * Any change not caused by bindSetting is taken as a user toggle and saved at once.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (suppressChange) {
                suppressChange = false;
            } else {
                saveSetting();
            }
        }

        private void saveSetting() {
            BaseFragment fragment = getFragment();
            // Without a host fragment no request is sent, and the switch keeps its new local
            // state.
            if (fragment == null) return;
            // Positions are 0 = SMS, 1 = client, 2 = WX. SMS on, client off and WX on gives "101".
            // A missing switch leaves its position at '0'.
            StringBuilder messageState = new StringBuilder("000");
            if (smsSwitch != null) messageState.setCharAt(0, smsSwitch.isChecked() ? '1' : '0');
            if (clientSwitch != null) messageState.setCharAt(1, clientSwitch.isChecked() ? '1' : '0');
            if (wxSwitch != null) messageState.setCharAt(2, wxSwitch.isChecked() ? '1' : '0');
            Map<String, String> params = new HashMap<>();
            // The same API method serves the read in createRefreshCall (state "0"), while state
            // "1" carries message_state here.
            params.put("state", "1");
            params.put("message_state", messageState.toString());
            fragment.request(AppCBSApi.class, "getNotificationSetting", params, new SaveSettingCallback(this));
        }
    }

    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);

        // 初始化 ToolBar
        createToolbar();
        setToolbarTitle(R.string.setting_menu_notification);

        // The pull gesture is off, so the user cannot pull to refresh this screen.
        enableRefresh(false);
        enableLoadMore(false);

        setRefreshing(false);
    }

    @Override
    protected Request<NotificationSettingResult> createRefreshCall() {
        Map<String, String> params = new HashMap<>();
        params.put("state", "0");
        return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getNotificationSetting", params);
    }

    @Override
    public void onRefreshStart(Request<NotificationSettingResult> request) {
        // Hides the row while a load is in flight so stale switches are not shown.
        settingState = 0;
        notifyDataChanged();
    }

    @Override
    public void onRefreshCompleted(Request<NotificationSettingResult> request) {
        // Runs as the request is sent, before its outcome; onRefreshSuccess is the only place that
        // sets it to 1.
        settingState = 0;
        notifyDataChanged();
    }

    @Override
    public void onRefreshSuccess(Request<NotificationSettingResult> request, NotificationSettingResult data) {
        setting = data;

        // Only marks the data as ready; this method triggers no rebind itself.
        settingState = 1;
    }

    @Override
    public int getItemViewType2(int position) {
        // There is a single row kind, and createViewHolder ignores viewType.
        return 1;
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_notification_setting_switch, parent, false);
        return new UCNotificationSettingFragment.SwitchViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        if (holder instanceof UCNotificationSettingFragment.SwitchViewHolder) {
            ((UCNotificationSettingFragment.SwitchViewHolder) holder).bindSetting(setting);
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount2() {
        // Returns 0 or 1, following settingState.
        return settingState;
    }
}
