/*
 * Shows the authentication failure screen, reusing RegisterResultFragment with its own layout, a
 * titled toolbar with a back icon, and an optional reason line.
 */
package cn.fenvatec.kepu.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

/**
 * 认证页面 - 认证失败
 */
public class AuthResultFailFragment extends RegisterResultFragment {

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_result_fail, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // 创建顶部风格
        createToolbar();

        // 设置标题文字
        setToolbarTitle(R.string.auth_result_title);

        // 设置返回按钮
        showToolbarNavigationIcon();

        // 原因
        String reason = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The reason defaults to empty when there are no arguments or no Reason key, and an
            // empty reason hides the view.
            reason = arguments.getString("Reason", "");
        }

        TextView reasonView = (TextView) findView(R.id.reason);
        if (reasonView != null) {
            if (TextUtils.isEmpty(reason)) {
                reasonView.setVisibility(View.GONE);
            } else {
                // Plain concatenation with no HTML parsing, so the reason appears literally after
                // the label; the SuppressLint above covers this concatenated setText.
                reasonView.setText(getResString(R.string.auth_result_reason_label) + reason);
                reasonView.setVisibility(View.VISIBLE);
            }
        }
    }
}
