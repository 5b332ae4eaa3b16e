/*
 * Builds the user-center home list from three fixed rows: the avatar and name row, a row with
 * voice and text entries and their counters, and a settings row. Each row reads its data from SP
 * when it is bound. The refresh request calls getUserStatus with no parameters and only stores the
 * result through SP.saveUserStatus; rows show new data once notifyDataChanged runs again. Local
 * actions and a result for request code 1086 trigger that rebind and update the auth tip views.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.result.UserStatusResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.HashMap;

import unnamed.BaseFragmentPresenter;
import unnamed.ConfigClickListener;
import unnamed.HomeItemClickListener;
import unnamed.HomeMainPageClickListener;
import unnamed.HomeTryTipClickListener;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.TextClickListener;
import unnamed.VoiceClickListener;

public class UCHomeFragment extends BaseSimpleFragment<BaseFragmentPresenter,
        UserStatusResult, UserStatusResult> {
    /**
     * Row 0 (view type 1). It draws the avatar and name from the stored user status info.
     */
    public static class AvatarViewHolder extends SimpleVHolder {
        AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {
            // 数据不存在
            UserInfoResult.UserStatusInfo userInfo = SP.getInstance().getUserStatusInfo();
            // With no stored info, nothing is bound and no click listener is attached, so the
            // holder keeps whatever it showed before.
            if (userInfo == null) return;

            // 绑定点击事件
            bindClicks();

            // 显示用户头像
            SimpleDraweeView imageView = itemView.findViewById(R.id.avatar_image);
            // The image is requested at a 66dp square, converted to pixels for this device.
            RequestManager.getInstance().loadImage(imageView, userInfo.getHeadImage(), dpToPx(66.0F), dpToPx(66.0F));

            // 显示用户姓名
            TextView nameView = itemView.findViewById(R.id.avatar_name);
            if (nameView != null) nameView.setText(userInfo.getName());
        }

        /**
         * The description view is only made visible when the click view exists, because the early
         * return skips it otherwise.
         */
        private void bindClicks() {
            View clickView = itemView.findViewById(R.id.avatar_click);
            if (clickView == null) return;
            clickView.setVisibility(View.VISIBLE);
            clickView.setOnClickListener(new HomeTryTipClickListener(this));
            View descView = itemView.findViewById(R.id.avatar_desc);
            if (descView == null) return;
            descView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row 1 (view type 2). Both counters start hidden and the click listeners are attached once at
     * creation; bind decides each counter's visibility.
     */
    public static class MysViewHolder extends SimpleVHolder {
        MysViewHolder(@NonNull View itemView) {
            super(itemView);

            TextView textCountView = itemView.findViewById(R.id.text_count);
            if (textCountView != null) textCountView.setVisibility(View.GONE);

            TextView voiceCountView = itemView.findViewById(R.id.voice_count);
            if (voiceCountView != null) voiceCountView.setVisibility(View.GONE);

            View voiceClickView = itemView.findViewById(R.id.voice_click);
            if (voiceClickView != null) voiceClickView.setOnClickListener(new VoiceClickListener(this));

            View textClickView = itemView.findViewById(R.id.text_click);
            if (textClickView != null) textClickView.setOnClickListener(new TextClickListener(this));
        }

        public void bind() {
            UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
            if (info != null) {
                String answerAuth = info.getAnswerAuth();
                if (!TextUtils.isEmpty(answerAuth)) {
                    // Each mode is tested by substring. For example, "3" leaves voice unselected
                    // and text selected, "36" leaves both unselected, and an empty value selects
                    // both. If there is no info at all, the selection is left as it was.
                    boolean modeThreeAuth = answerAuth.contains("3");
                    boolean modeSixAuth = answerAuth.contains("6");
                    itemView.findViewById(R.id.voice_click).setSelected(!modeThreeAuth);
                    itemView.findViewById(R.id.text_click).setSelected(!modeSixAuth);
                } else {
                    itemView.findViewById(R.id.voice_click).setSelected(true);
                    itemView.findViewById(R.id.text_click).setSelected(true);
                }
            }

            TextView textCountView = itemView.findViewById(R.id.text_count);
            if (textCountView != null) {
                int recordTimesValue = SP.getInstance().getRecordTimesValue();
                // Counts up to 99 are printed as numbers, and larger ones become "•••" (150 shows
                // "•••"). A count of zero or below is hidden whatever the text.
                textCountView.setText(recordTimesValue <= 99 ? String.valueOf(recordTimesValue) : "•••");
                textCountView.setVisibility(recordTimesValue > 0 ? View.VISIBLE : View.GONE);
            }

            TextView voiceCountView = itemView.findViewById(R.id.voice_count);
            if (voiceCountView != null) {
                int knowledgeTimesValue = SP.getInstance().getKnowledgeTimesValue();
                voiceCountView.setText(knowledgeTimesValue <= 99 ? String.valueOf(knowledgeTimesValue) : "•••");
                voiceCountView.setVisibility(knowledgeTimesValue > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Row 2 (view type 4). It only wires the settings click, and its bind has nothing to refresh.
     */
    public static class ConfigViewHolder extends SimpleVHolder {
        ConfigViewHolder(@NonNull View itemView) {
            super(itemView);

            View settingClickView = itemView.findViewById(R.id.setting_click);
            if (settingClickView != null) settingClickView.setOnClickListener(new ConfigClickListener(this));
        }

        public void bind() {
        }
    }

    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);

        // The title bar layout must be set before wp_title and wp_right_action are looked up,
        // since they live in that layout.
        setTopLayout(R.layout.view_uchome_wptitle);
        TextView wpTitleView = (TextView) findView(R.id.wp_title);
        if (wpTitleView != null) wpTitleView.setText(R.string.wptitle_uc_home);
        View wpActionView = findView(R.id.wp_right_action);
        if (wpActionView != null) wpActionView.setOnClickListener(new HomeMainPageClickListener(this));

        enableRefresh(true);
        enableLoadMore(false);

        // Binds the auth tip views once at creation. The UpdateUserStatusInfoSuccess and
        // HideAuthingTip actions redo this later.
        updateEmptyState();

        setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code, including a cancel, rebinds the
        // rows so they reread SP.
        if (requestCode == 1086) {
            notifyDataChanged();
        }
    }

    @Override
    public void onReceiveLocalAction(String event, Bundle args) {
        // A status update needs both the tip and the rows refreshed, hiding the tip only needs the
        // tip, and new answer counts only need the rows.
        if ("UpdateUserStatusInfoSuccess".equals(event)) {
            updateEmptyState();
            notifyDataChanged();
        } else if ("HideAuthingTip".equals(event)) {
            updateEmptyState();
        } else if ("UpdateAnswerTipNums".equals(event)) {
            notifyDataChanged();
        }
    }

    @Override
    protected Request<UserStatusResult> createRefreshCall() {
        HashMap<String, String> params = new HashMap<>();
        return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getUserStatus", params);
    }

    @Override
    public void onRefreshSuccess(Request<UserStatusResult> request, UserStatusResult data) {
        // The result is only stored here; the visible rows still show old values until something
        // calls notifyDataChanged.
        SP.getInstance().saveUserStatus(data);
    }

    @Override
    public int getItemViewType2(int position) {
        // Positions 0, 1 and 2 map to types 1, 2 and 4. These must match the three branches of
        // createViewHolder and the count of 3 from getItemCount2.
        if (position == 0) return 1;
        if (position == 1) return 2;
        if (position == 2) return 4;
        return super.getItemViewType2(position);
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.view_uchome_item_avatar, parent, false);
            return new AvatarViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.view_uchome_item_mys, parent, false);
            return new MysViewHolder(itemView);
        } else if (viewType == 4) {
            View itemView = inflater.inflate(R.layout.view_uchome_item_config, parent, false);
            return new ConfigViewHolder(itemView);
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Dispatches by holder class rather than by position, so a holder keeps its own bind logic
        // however the types are numbered.
        if (holder instanceof AvatarViewHolder) {
            ((AvatarViewHolder) holder).bind();
        } else if (holder instanceof MysViewHolder) {
            ((MysViewHolder) holder).bind();
        } else if (holder instanceof ConfigViewHolder) {
            ((ConfigViewHolder) holder).bind();
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount2() {
        return 3;
    }

    /**
     * Collects the four auth tip views and hands them to SP.bindAuthTip, together with a
     * HomeItemClickListener bound to this fragment.
     */
    private void updateEmptyState() {
        View container = findView(R.id.auth_container);
        TextView tipView = (TextView) findView(R.id.auth_tip);
        TextView gotoView = (TextView) findView(R.id.auth_goto);
        ImageView closeView = (ImageView) findView(R.id.auth_close);
        SP.getInstance().bindAuthTip(this, container, tipView, gotoView, closeView, new HomeItemClickListener(this));
    }
}
