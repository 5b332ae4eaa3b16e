/*
 * Result screen whose content comes from its own layout; after the inherited content setup it
 * builds a toolbar, titles it and shows the navigation icon.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;

public class AuthResultNoneFragment extends RegisterResultFragment {
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_result_none, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The inherited setup runs first, and createToolbar must run before the title or
        // navigation icon can be set.
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();
        setToolbarTitle(R.string.auth_result_title1);

        showToolbarNavigationIcon();
    }
}
