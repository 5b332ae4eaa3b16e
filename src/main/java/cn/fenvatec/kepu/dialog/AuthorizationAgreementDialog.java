/*
 * Shows the authorization agreement page in a WebView inside a dialog, with a close button whose
 * listener gets this dialog.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WebUrls;
import unnamed.AuthAgreementDismissClick;

public class AuthorizationAgreementDialog extends BaseDialog {
    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_authorization_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        // WebView
        WebView webView = view.findViewById(R.id.web_view);
        // The page address comes only from WebUrls.authorizationAgreement.
        webView.loadUrl(WebUrls.authorizationAgreement);
        // close
        TextView close = view.findViewById(R.id.close);
        close.setOnClickListener(new AuthAgreementDismissClick(this));
    }
}
