/*
 * Shows one log through the simple web screen: openLogDetail packs a URL and a title into
 * arguments and starts this fragment, which reads the title back for its toolbar.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;

public class DevLogDetailFragment extends SimpleWebFragment {
    public static void openLogDetail(BaseFragment<BaseFragmentPresenter> fragment, String title, String path) {
        // Returns silently when there is no fragment or the path is empty; a null title is
        // allowed.
        if (fragment == null || TextUtils.isEmpty(path)) return;

        Bundle args = new Bundle();
        args.putString("BaseWebFragment.LoadUrl", path);
        args.putString("Title", title);
        fragment.startFragment(DevLogDetailFragment.class, args);
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // getString falls back to "Log" when the title key is absent or holds null.
            setToolbarTitle((CharSequence) args.getString("Title", "Log"));
        }
    }
}
