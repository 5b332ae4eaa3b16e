/*
 * Shows the web page at WebUrls.knowledgeGuideUrl inside a BaseDialog, with a close view wired to
 * a listener that holds this dialog.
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
import unnamed.WSKnowledgeGuideDismissClick;

public class WSKnowledgeGuideDialog extends BaseDialog {

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_knowledge_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogStyle(0);
        // The casts and direct calls require the layout to contain a WebView with id web_view and
        // a TextView with id close; if either is missing, a NullPointerException is thrown here.
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.loadUrl(WebUrls.knowledgeGuideUrl);
        TextView closeView = (TextView) view.findViewById(R.id.close);
        closeView.setOnClickListener(new WSKnowledgeGuideDismissClick(this));
    }
}
