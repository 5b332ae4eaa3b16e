/*
 * Shows the pending-review authentication screen with a titled toolbar and back icon, and sends a
 * back press on to the login flow.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;

/**
 * 认证页面 - 认证审核
 */
public class AuthResultIngFragment extends BaseFragment<BaseFragmentPresenter> {

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_result_ing, container, false);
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
    }

    @Override
    public boolean onBackPressed() {
        // The From and Msg extras are set to Auth.Result and Back and passed to gotoLogin before
        // the base back handling runs; the base result is returned unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("From", "Auth.Result");
        bundle.putString("Msg", "Back");
        YLApplication.gotoLogin(bundle);
        return super.onBackPressed();
    }
}
