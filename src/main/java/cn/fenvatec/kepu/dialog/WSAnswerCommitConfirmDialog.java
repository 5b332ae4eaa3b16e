/*
 * Asks the user to confirm committing an answer. The dialog shows a message built from four string
 * resources and has a cancel button and an ok button, each given a listener constructed from this
 * dialog. The stored confirm callback is returned by the static getConfirmCallback.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.dialog.BaseDialog;

import unnamed.WSAnswerCommitConfirmDismissClick;
import unnamed.WSAnswerCommitConfirmRunClick;

public class WSAnswerCommitConfirmDialog extends BaseDialog {

    private Runnable confirmCallback;
    public void setConfirmCallback(Runnable confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public static Runnable getConfirmCallback(WSAnswerCommitConfirmDialog dialog) {
        return dialog.confirmCallback;
    }

    /**
     * Makes the content wrap in both directions, replacing the content layout params BaseDialog
     * would otherwise supply.
     */
    @Override
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_answer_text_commit_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView text = (TextView) view.findViewById(R.id.text);
        if (text != null) {
            CharSequence dialog_text_01 = getResString(R.string.dialog_text_w2);
            CharSequence dialog_text_02 = getResString(R.string.dialog_text_w31);
            CharSequence dialog_text_03 = getResString(R.string.dialog_text_w32);
            CharSequence dialog_text_04 = getResString(R.string.dialog_text_w33);
            // The result is w2, a line break, then w31, w32 in #ff4000, and w33 on one line. The
            // pieces are joined unescaped, so any < or & inside them is read as HTML.
            text.setText(Html.fromHtml(dialog_text_01 + "<br />" + dialog_text_02
                    + "<font color='#ff4000'>" + dialog_text_03 + "</font>" + dialog_text_04));
        }

        // Both buttons are optional; a missing one simply gets no listener.
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new WSAnswerCommitConfirmDismissClick(this));
        }
        TextView ok = (TextView) view.findViewById(R.id.ok);
        if (ok != null) {
            ok.setOnClickListener(new WSAnswerCommitConfirmRunClick(this));
        }
    }
}
