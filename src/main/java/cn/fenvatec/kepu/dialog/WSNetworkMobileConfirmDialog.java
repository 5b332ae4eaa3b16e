/*
 * Shows confirmation text formatted with a Size argument in a BaseDialog sized to its content,
 * with cancel and ok views. The Runnable given to setConfirmAction is stored for code outside the
 * class, which reads it through getConfirmAction. The ok listener receives this dialog and the
 * root view.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSNetworkMobileConfirmDismissClick;
import unnamed.NetworkDialogConfirmListener;

public class WSNetworkMobileConfirmDialog extends BaseDialog {

    private Runnable confirmAction;

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        // Both dimensions wrap the content, so the dialog takes only the size its layout needs.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_network_mobile_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default is used both when there are no arguments and when Size is absent; for
        // example, with no arguments the text is formatted with 0.0K.
        String size = "0.0K";
        Bundle arguments = getArguments();
        if (arguments != null) {
            size = arguments.getString("Size", "0.0K");
        }

        TextView textView = (TextView) view.findViewById(R.id.text);
        // Each view is checked for null, so a layout that lacks one of these ids just skips that
        // step.
        if (textView != null) {
            textView.setText(formatResString(R.string.tip_text_e1, size));
        }

        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new WSNetworkMobileConfirmDismissClick(this));
        }

        TextView okView = (TextView) view.findViewById(R.id.ok);
        if (okView != null) {
            okView.setOnClickListener(new NetworkDialogConfirmListener(this, view));
        }
    }

    public void setConfirmAction(Runnable confirmAction) {
        this.confirmAction = confirmAction;
    }

    public static Runnable getConfirmAction(WSNetworkMobileConfirmDialog dialog) {
        return dialog.confirmAction;
    }
}
