/*
 * Shows a BaseDialog with cancel and ok views and keeps one Runnable for each. showWithActions
 * stores both runnables and then shows the dialog. The click listeners are built with this dialog
 * and, as separate classes, can reach the runnables only through the static getters.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.TextCommitConfirmListener;
import unnamed.TextCommitCancelListener;

public class WSTextCommitConfirmDialog extends BaseDialog {

    private TextView cancelView;
    /**
     * Either action is null until it is set, and the getters return it unchanged, so readers must
     * allow for null.
     */
    private Runnable cancelAction;

    private TextView okView;
    private Runnable okAction;

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setOkAction(Runnable okAction) {
        this.okAction = okAction;
    }

    public static Runnable getCancelAction(WSTextCommitConfirmDialog dialog) {
        return dialog.cancelAction;
    }

    public static Runnable getOkAction(WSTextCommitConfirmDialog dialog) {
        return dialog.okAction;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_text_commit_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are cast and used without a null check, so the layout must provide TextViews
        // with ids cancel and ok.
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new TextCommitConfirmListener(this));

        okView = (TextView) view.findViewById(R.id.ok);
        okView.setOnClickListener(new TextCommitCancelListener(this));
    }

    public void showWithActions(FragmentManager fm, String tag, Runnable cancelAction, Runnable okAction) {
        setCancelAction(cancelAction);
        setOkAction(okAction);
        // The actions are stored before show so that they are in place when clicks arrive. Any
        // exception from show, such as one raised after the host's state is saved, is printed and
        // otherwise ignored, and the dialog is not shown.
        try { show(fm, tag); } catch (Exception e) { e.printStackTrace(); }
    }
}
