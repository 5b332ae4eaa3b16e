/*
 * Shows the account result failure screen as a RegisterResultFragment subclass with its own
 * layout, a titled toolbar with a back icon, and a reason line taken from the Reason argument.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

public class AccountResultFailFragment extends RegisterResultFragment {
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_result_fail, container, false);
    }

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
            // A missing arguments bundle and a missing Reason key both leave the reason empty,
            // which hides the reason view.
            reason = arguments.getString("Reason", "");
        }

        TextView reasonView = (TextView) findView(R.id.reason);
        if (reasonView != null) {
            if (TextUtils.isEmpty(reason)) {
                reasonView.setVisibility(View.GONE);
            } else {
                // The label and reason are joined and parsed by Html.fromHtml, so markup in either
                // is rendered rather than shown as text; for example, a reason of <b>x</b> shows x
                // in bold.
                reasonView.setText(Html.fromHtml(getResString(R.string.account_result_fail_tip_label_11) + reason));
                reasonView.setVisibility(View.VISIBLE);
            }
        }
    }
}
