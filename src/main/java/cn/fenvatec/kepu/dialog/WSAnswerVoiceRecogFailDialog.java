/*
 * Shows the voice-recognition failure prompt with cancel and ok buttons, each given its own
 * listener constructed from this dialog. Two Runnables, cancelCallback and okCallback, are stored
 * through setters and exposed through static getters that take a dialog instance. Dismissal always
 * goes through dismissAllowingStateLoss.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSAnswerVoiceRecogFailAltRunClick;
import unnamed.WSAnswerVoiceRecogFailRunClick;

public class WSAnswerVoiceRecogFailDialog extends BaseDialog {

    private Runnable cancelCallback;
    public void setCancelCallback(Runnable cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    private Runnable okCallback;
    public void setOkCallback(Runnable okCallback) {
        this.okCallback = okCallback;
    }

    public static Runnable getCancelCallback(WSAnswerVoiceRecogFailDialog dialog) {
        return dialog.cancelCallback;
    }

    public static Runnable getOkCallback(WSAnswerVoiceRecogFailDialog dialog) {
        return dialog.okCallback;
    }

    /**
     * The content wraps in both directions instead of using BaseDialog's default params.
     */
    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_answer_voice_recog_fail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new WSAnswerVoiceRecogFailRunClick(this));
        }

        TextView ok = (TextView) view.findViewById(R.id.ok);
        if (ok != null) {
            ok.setOnClickListener(new WSAnswerVoiceRecogFailAltRunClick(this));
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * dismissAllowingStateLoss removes the dialog even after the host has saved its state, where a
     * plain DialogFragment dismiss would throw IllegalStateException. Every dismiss() call on this
     * dialog takes that route.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }
}
