/*
 * Shows the registration result with a centred toolbar title and a commit button wired to
 * DoctorAuthClickListener. Pressing back opens the login screen with extras that record where the
 * user came from. A successful result for request code 1086 moves on to AuthResultIngFragment and
 * closes this fragment.
 */
package cn.fenvatec.kepu.main;

import android.app.Activity;
import android.content.Intent;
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
import unnamed.DoctorAuthClickListener;

public class RegisterResultFragment extends BaseFragment<BaseFragmentPresenter> {
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_result, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        showToolbarNavigationIcon();

        setToolbarTitle(R.string.register_result_title);
        setToolbarTitleCenter(true);

        View commit = findView(R.id.commit);
        if (commit != null) {
            commit.setOnClickListener(new DoctorAuthClickListener(this));
        }
    }

    @Override
    public boolean onBackPressed() {
        // The extras label this navigation as a back press from Register.Result.
        Bundle extras = new Bundle();
        extras.putString("From", "Register.Result");
        extras.putString("Msg", "Back");
        YLApplication.gotoLogin(extras);

        // Login is opened before the default back handling runs, and the default handling's return
        // value is passed on unchanged.
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1086: {
                // Requires both an OK result and non-null data. Other outcomes, and any other
                // request code, are ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startFragment(AuthResultIngFragment.class);
                    finish();
                }
                break;
            }
        }
    }
}
