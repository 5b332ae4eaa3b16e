/*
 * Shows a "recognizing voice" indicator and starts a 5-second timeout each time it is shown. show
 * resets recognizing to false and schedules a WSAnswerVoiceRecogingTimerTask on a fresh Timer;
 * dismiss cancels that timer. A caller's OnDismissListener is kept in dismissListener, and
 * onViewCreated installs WSAnswerVoiceRecogingDismissListener on the dialog in its place. The
 * static accessors read or replace the timer, the flag, the timeout callback and the stored
 * listener.
 */
package cn.fenvatec.kepu.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import java.util.Timer;

import unnamed.WSAnswerVoiceRecogingDismissListener;
import unnamed.WSAnswerVoiceRecogingTimerTask;

public class WSAnswerVoiceRecogingDialog extends BaseDialog {

    private Timer timer;
    /**
     * Cleared on every show. It is set through the static setRecognizing, which returns the value
     * it stored.
     */
    private boolean recognizing;

    private Runnable timeoutCallback;
    public void setTimeoutCallback(Runnable timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Overridden to keep the listener in the field rather than pass it on.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public static Timer setTimer(WSAnswerVoiceRecogingDialog dialog, Timer timer) {
        dialog.timer = timer;
        return timer;
    }

    public static boolean isRecognizing(WSAnswerVoiceRecogingDialog dialog) {
        return dialog.recognizing;
    }

    public static boolean setRecognizing(WSAnswerVoiceRecogingDialog dialog, boolean recognizing) {
        dialog.recognizing = recognizing;
        return recognizing;
    }

    public static Runnable getTimeoutCallback(WSAnswerVoiceRecogingDialog dialog) {
        return dialog.timeoutCallback;
    }

    public static DialogInterface.OnDismissListener getDismissListener(WSAnswerVoiceRecogingDialog dialog) {
        return dialog.dismissListener;
    }

    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_answer_voice_recoging, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.setOnDismissListener(new WSAnswerVoiceRecogingDismissListener(this));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

        // 启动超时定时器
        if (timer != null) {
            // Cancelling the previous Timer discards its pending task and ends its thread, so
            // repeated shows never leave two timeouts queued.
            timer.cancel();
        }
        recognizing = false;
        timer = new Timer();
        // Timer runs the task on its own background thread, not the UI thread. Example: if the
        // dialog is shown at 0 s and again at 3 s, the first timer is cancelled and the task runs
        // once, at 8 s.
        timer.schedule(new WSAnswerVoiceRecogingTimerTask(this), 5000);
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            // The timer is cancelled before the superclass dismissal runs, and clearing the field
            // lets a later show start with no leftover timer.
            timer = null;
        }
        super.dismissAllowingStateLoss();
    }
}
