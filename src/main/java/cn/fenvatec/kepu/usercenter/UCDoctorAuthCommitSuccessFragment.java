/*
 * Screen shown after a doctor-authentication submission succeeds: it reuses
 * RegisterResultFragment's behaviour but inflates its own layout and sets up a toolbar with the
 * auth result title and a back icon.
 */
package cn.fenvatec.kepu.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.main.RegisterResultFragment;

/**
 * Doctor auth commit success
 */

public class UCDoctorAuthCommitSuccessFragment extends RegisterResultFragment {

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_auth_commit_success, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent's setup runs first, so the toolbar calls below apply to a content view that
        // already exists.
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();

        setToolbarTitle(R.string.auth_result_title);
        showToolbarNavigationIcon();
    }

}
