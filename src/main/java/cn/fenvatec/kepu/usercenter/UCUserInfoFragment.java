/*
 * Shows the signed-in user's profile as two rows, a doctor block and a personal block, both read
 * from the user info cached in SP rather than from the result object. createRefreshCall fetches
 * getUserInfo. onRefreshSuccess sets and binds the top tip, writes the result to SP and turns on
 * hasLoadedInfo, and getItemCount2 returns zero until that flag is on. Local actions can redraw
 * the rows, stop the refresh indicator or rebind the auth tip. The holders send clicks on avatar,
 * phone, speciality, summary and the auth text to listener classes.
 */
package cn.fenvatec.kepu.usercenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.HashMap;

import unnamed.AvatarClickListener;
import unnamed.BaseFragmentPresenter;
import unnamed.BindPhoneClickListener;
import unnamed.UserInfoDoctorAuthClickListener;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.SpecialityClickListener;
import unnamed.SummaryClickListener;
import unnamed.UserInfoItemClickListener;

public class UCUserInfoFragment extends BaseSimpleFragment<BaseFragmentPresenter, UserInfoResult, UserInfoResult> {
    /**
     * Set just before this fragment writes to SP; the next UpdateUserInfoSuccess action is then
     * skipped once and the flag cleared, and later actions redraw as usual.
     */
    private boolean ignoreNextUpdate = false;
    /**
     * Stays false until the first successful refresh; getItemCount2 reports no rows before that.
     */
    private boolean hasLoadedInfo = false;

    @Override
    public void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        createToolbar();
        setToolbarTitle(R.string.user_info_title);
        showToolbarNavigationIcon();
        enableRefresh(true);
        enableLoadMore(false);
        // Reset on every view creation, so a recreated view shows no rows until the fetch succeeds
        // again.
        hasLoadedInfo = false;

        // 不显示刷新动画
        setRefreshing(false);
    }

    @Override
    public void onReceiveLocalAction(String type, Bundle data) {
        // 用户信息更新后通过Callback通知这里刷新
        if ("UpdateUserInfoSuccess".equals(type)) {
            // Skips one update after a refresh and clears the flag; the flag stays set until such
            // an action arrives, whatever its source.
            if (!ignoreNextUpdate) {
                notifyDataChanged();
            } else {
                ignoreNextUpdate = false;
            }
        }
        else if ("UpdateUserStatusInfoSuccess".equals(type)) {
            // 不显示刷新动画
            setRefreshing(false);
        }
        else if ("HideAuthingTip".equals(type)) {
            // Rebinds the auth tip views, so they reflect SP's current state.
            updateEmptyState();
        }
    }

    @Override
    protected Request<UserInfoResult> createRefreshCall() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries an empty parameter map and is built through RequestManager.
        return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getUserInfo", params);
    }

    @Override
    public void onRefreshSuccess(Request<UserInfoResult> request, UserInfoResult result) {
        // The top tip layout is set only after a successful load, and updateEmptyState binds it
        // straight after.
        setTopLayout(R.layout.view_top_tip);
        updateEmptyState();

        // Set before saveUserInfo, so any UpdateUserInfoSuccess action that follows the save is
        // skipped once instead of redrawing.
        ignoreNextUpdate = true;
        // 更新 || 创建本地存储数据
        SP.getInstance().saveUserInfo(result);
        // Set after SP holds the data the holders read, so getItemCount2 reports rows only once
        // there is something to bind.
        hasLoadedInfo = true;
    }

    @Override
    public int getItemCount2() {
        int n = 0;
        if (hasLoadedInfo) {
            // Two fixed rows: position 0 is the doctor block and position 1 is the personal block.
            n = 2;
        }
        return n;
    }

    @Override
    public int getItemViewType2(int position) {
        if (position == 0) {
            return 1;
        }
        if (position == 1) {
            return 2;
        }
        // Not reached while getItemCount2 returns at most 2.
        return super.getItemViewType2(position);
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.view_user_info_item_doctor, parent, false);
            return new DoctorViewHolder(convertView);
        }
        if (viewType == 2) {
            View convertView = inflater.inflate(R.layout.view_user_info_item_personal, parent, false);
            return new PersonalViewHolder(convertView);
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        if (holder instanceof DoctorViewHolder) {
            ((DoctorViewHolder) holder).bindDoctorInfo();
            return;
        }
        if (holder instanceof PersonalViewHolder) {
            ((PersonalViewHolder) holder).bindPersonalInfo();
            return;
        }
        // Holders of any other type fall back to the base binding.
        super.bindViewHolder(holder, position);
    }

    private void updateEmptyState() {
        // 个人认证信息提示
        View auth_container = findView(R.id.auth_container);
        TextView auth_tip = (TextView) findView(R.id.auth_tip);
        TextView auth_goto = (TextView) findView(R.id.auth_goto);
        ImageView auth_close = (ImageView) findView(R.id.auth_close);
        // Passes the four tip views and a UserInfoItemClickListener to SP, which binds them from
        // its stored state.
        SP.getInstance().bindAuthTip(this, auth_container, auth_tip, auth_goto, auth_close, new UserInfoItemClickListener(this));
    }

    public static class DoctorViewHolder extends SimpleVHolder {
        private DoctorViewHolder(View itemView) {
            super(itemView);
        }

        private void bindDoctorInfo() {
            BaseSimpleFragment fragment = getFragment();
            UserInfoResult.UserInfo userInfo = SP.getInstance().getUserInfo();
            // Sets nothing unless the fragment is attached and SP holds user info; each field is
            // then filled only if its view exists.
            if (fragment != null && fragment.getActivity() != null && userInfo != null) {
                // 姓名
                TextView user_info_name = (TextView) itemView.findViewById(R.id.user_info_name);
                if (user_info_name != null) {
                    user_info_name.setText(userInfo.getName());
                }

                // 医院
                TextView user_info_hospital = (TextView) itemView.findViewById(R.id.user_info_hospital);
                if (user_info_hospital != null) {
                    user_info_hospital.setText(userInfo.getHospitalName());
                }

                // 科室
                TextView user_info_room = (TextView) itemView.findViewById(R.id.user_info_room);
                if (user_info_room != null) {
                    user_info_room.setText(userInfo.getDept2Name());
                }

                // 职称
                TextView user_info_title = (TextView) itemView.findViewById(R.id.user_info_title);
                if (user_info_title != null) {
                    user_info_title.setText(userInfo.getMedicalTitle());
                }

                // 认证
                TextView user_info_auth = (TextView) itemView.findViewById(R.id.user_info_auth);
                if (user_info_auth != null) {
                    user_info_auth.setText(userInfo.getAuthenNotice());

                    int authStatus = userInfo.getAuthenStatus();
                    // Status -1 gets the important-tip colour; every other value gets the normal
                    // item text colour.
                    if (authStatus == -1) {
                        user_info_auth.setTextColor(fragment.getResources().getColor(R.color.color_important_tip));
                    } else {
                        user_info_auth.setTextColor(fragment.getResources().getColor(R.color.color_user_info_item_text));
                    }
                    // Statuses -1 and 2 make the text clickable and show a right-hand arrow, and 0
                    // and 1 clear both; any other value leaves whatever listener and arrow the
                    // view already had.
                    if (authStatus == -1 || authStatus == 2) {
                        user_info_auth.setOnClickListener(new UserInfoDoctorAuthClickListener(this));
                        Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_arrow);
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's intrinsic size first.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        user_info_auth.setCompoundDrawables(null, null, drawable, null);
                    } else if (authStatus == 0 || authStatus == 1) {
                        user_info_auth.setOnClickListener(null);
                        user_info_auth.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        }
    }

    public static class PersonalViewHolder extends SimpleVHolder {
        private PersonalViewHolder(View itemView) {
            super(itemView);
            // Listeners are attached once, in the constructor; bindPersonalInfo only updates the
            // text and the image.
            itemView.findViewById(R.id.user_info_avatar).setOnClickListener(new AvatarClickListener(this));
            itemView.findViewById(R.id.user_info_bind_phone).setOnClickListener(new BindPhoneClickListener(this));
            ((TextView) itemView.findViewById(R.id.user_info_speciality)).setOnClickListener(new SpecialityClickListener(this));
            ((TextView) itemView.findViewById(R.id.user_info_summary)).setOnClickListener(new SummaryClickListener(this));
        }

        private void bindPersonalInfo() {
            BaseSimpleFragment fragment = getFragment();
            UserInfoResult.UserInfo userInfo = SP.getInstance().getUserInfo();
            if (fragment != null && fragment.getActivity() != null && userInfo != null) {
                // 通过 RequestManager 载入头像
                SimpleDraweeView user_info_avatar_image = (SimpleDraweeView) itemView.findViewById(R.id.user_info_avatar_image);
                // Requests the avatar at 50 dp square, converted to pixels for the target size.
                RequestManager.getInstance().loadImage(user_info_avatar_image, userInfo.getHeadImage(), dpToPx(50.0F), dpToPx(50.0F));

                // 手机号
                TextView user_info_bind_phone = (TextView) itemView.findViewById(R.id.user_info_bind_phone);
                if (user_info_bind_phone != null) {
                    // Shows the stored mobile number; the same view also carries the bind-phone
                    // click listener.
                    user_info_bind_phone.setText(userInfo.getMobile());
                }

                // 擅长
                TextView user_info_speciality = (TextView) itemView.findViewById(R.id.user_info_speciality);
                if (user_info_speciality != null) {
                    user_info_speciality.setText(userInfo.getAdeptNotice());
                }

                // 简介
                TextView user_info_summary = (TextView) itemView.findViewById(R.id.user_info_summary);
                if (user_info_summary != null) {
                    user_info_summary.setText(userInfo.getIntroNotice());
                }
            }
        }
    }
}
