/*
 * Shows a refreshable list of exactly one row, which displays the mobile number stored in SP and
 * has an action view wired to BindPhoneCommitClickListener. The row reads SP each time it is
 * bound. Because of that, a refresh triggered by a result for request code 120 with a true Refresh
 * extra redraws the row with whatever number SP holds at that moment.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserBindPhoneResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.ui.BaseSimpleFragment;

import unnamed.BaseFragmentPresenter;
import unnamed.BindPhoneCommitClickListener;

public class UCUserBindPhoneFragment extends BaseSimpleFragment<BaseFragmentPresenter, UserBindPhoneResult, UserBindPhoneResult> {
    @Override
    public void onContentViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(contentView, savedInstanceState);

        // 全局设置
        createToolbar();
        setToolbarTitle(R.string.user_bind_phone_title);
        showToolbarNavigationIcon();
        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        // Pull-to-refresh is on and load-more is off, so the list never pages past its single row.
        enableRefresh(true);
        enableLoadMore(false);

        // 不显示刷新动画
        setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 120 with a true Refresh extra reloads; a null intent or a missing
        // extra does nothing.
        if (requestCode == 120) {
            if (data != null) {
                boolean refresh = data.getBooleanExtra("Refresh", false);
                if (refresh) {
                    // 刷新
                    refresh();
                }
            }
        }
    }

    @Override
    public int getItemViewType2(int position) {
        if (position == 0) {
            // Row 0 gets view type 1, which createViewHolder maps to the change-phone layout.
            return 1;
        }
        return super.getItemViewType2(position);
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View convertView = inflater.inflate(R.layout.view_user_bind_phone_item_change, parent, false);
            return new ChangePhoneViewHolder(convertView);
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Holders of any other type are left unbound, since the base bindViewHolder is not called.
        if (holder instanceof ChangePhoneViewHolder) {
            ((ChangePhoneViewHolder) holder).bindChangePhone();
        }
    }

    @Override
    public int getItemCount2() {
        // Always one row, whether or not any data has loaded.
        int n = 1;
        return n;
    }

    public static class ChangePhoneViewHolder extends SimpleVHolder {
        private ChangePhoneViewHolder(View itemView) {
            super(itemView);
            // The click listener is attached once, when the holder is created, and binding only
            // updates the text.
            itemView.findViewById(R.id.change_action).setOnClickListener(new BindPhoneCommitClickListener(this));
        }

        public void bindChangePhone() {
            BaseSimpleFragment fragment = getFragment();
            TextView change_phone = (TextView) itemView.findViewById(R.id.change_phone);
            UserInfoResult.UserInfo userInfo = SP.getInstance().getUserInfo();
            // Needs an attached fragment, the text view and stored user info; if any is missing,
            // the text keeps whatever the layout gave it.
            if (fragment != null && fragment.getActivity() != null && change_phone != null && userInfo != null) {
                // Fills the user_bind_phone_change_a format string with the stored mobile number.
                change_phone.setText(fragment.formatResString(R.string.user_bind_phone_change_a, userInfo.getMobile()));
            }
        }
    }
}
