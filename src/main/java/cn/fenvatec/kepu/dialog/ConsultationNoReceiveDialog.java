/*
 * Collects why a consultation was not received: the user can tap one of two option views or type
 * free text. The ok button is enabled once either option is selected or the text is non-empty.
 * onViewCreated builds a highlighted label, wires the option, input, cancel and ok views to
 * external listener classes, and seeds the input with the stored content. Those classes reach the
 * private state and helpers through the static accessors, and they can read the caller's
 * OnNoReceiveListener through getListener.
 */
package cn.fenvatec.kepu.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.NUtils;
import com.dalritec.core.base.dialog.BaseDialog;

import java.util.Locale;

import unnamed.ConsultationOptionOneClick;
import unnamed.ConsultationOptionTwoClick;
import unnamed.ConsultationInputFocusListener;
import unnamed.ConsultationInputWatcher;
import unnamed.ConsultationDismissClick;
import unnamed.ConsultationSubmitClick;

public class ConsultationNoReceiveDialog extends BaseDialog {
    /**
     * Callback the caller registers with setOnNoReceiveListener; one method carries no data, the
     * other carries a text.
     */
    public interface OnNoReceiveListener {
        void onNoReceive();
        void onNoReceiveText(String contxt);
    }

    /**
     * Starts as "" rather than null, so updateOkButton can call length() before any text has been
     * stored.
     */
    private String content = "";
    private OnNoReceiveListener listener;

    /**
     * Assigns and returns the new value in one expression.
     */
    public static String setContent(ConsultationNoReceiveDialog dialog, String content) {
        return dialog.content = content;
    }

    public static void refreshOkButton(ConsultationNoReceiveDialog dialog) {
        dialog.updateOkButton();
    }

    public static void focusInput(ConsultationNoReceiveDialog dialog) {
        dialog.focusInput();
    }

    public static void hideKeyboard(ConsultationNoReceiveDialog dialog) {
        dialog.hideKeyboard();
    }

    public static String getContent(ConsultationNoReceiveDialog dialog) {
        return dialog.content;
    }

    public static OnNoReceiveListener getListener(ConsultationNoReceiveDialog dialog) {
        return dialog.listener;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_consultation_no_receive, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 标签
        TextView label = view.findViewById(R.id.label);
        if (label != null) {
            String t0 = getResString(R.string.consultation_tip00);
            String t1 = getResString(R.string.consultation_tip01);
            String t2 = getResString(R.string.consultation_tip02);
            // The middle string is wrapped in a font tag, so Html.fromHtml renders it in #ff4000
            // between the other two.
            label.setText(Html.fromHtml(String.format(Locale.CHINESE, "%s<font color='#ff4000'>%s</font>%s", t0, t1, t2)));
        }
        // 选项
        TextView select1 = view.findViewById(R.id.select1);
        TextView select2 = view.findViewById(R.id.select2);
        // Option listeners are attached only when both options exist, because each listener is
        // given both views plus the root view.
        if (select1 != null && select2 != null) {
            select1.setOnClickListener(new ConsultationOptionOneClick(this, select1, select2, view));
            select2.setOnClickListener(new ConsultationOptionTwoClick(this, select1, select2, view));
        }
        // 输入框
        EditText input = view.findViewById(R.id.input);
        if (input != null) {
            NUtils.setMaxLength(input, 10000, false, false, false);
            input.setOnFocusChangeListener(new ConsultationInputFocusListener(this, select1, select2));
            // The watcher is added before setText, so the restored content also passes through it.
            input.addTextChangedListener(new ConsultationInputWatcher(this));
            input.setText(content);
        }
        // 取消按钮
        TextView cancel = view.findViewById(R.id.cancel);
        if (cancel != null) cancel.setOnClickListener(new ConsultationDismissClick(this));
        // 确定按钮
        TextView ok = view.findViewById(R.id.ok);
        if (ok != null) ok.setOnClickListener(new ConsultationSubmitClick(this, select1, select2));

        focusInput();
    }

    /**
     * Ok is enabled when either option is selected or content is non-empty, e.g. no option and
     * content "" gives a disabled ok, while one typed character enables it; nothing happens once
     * the view is gone.
     */
    private void updateOkButton() {
        View rootView = getView();
        if (rootView == null) return;
        TextView select1 = rootView.findViewById(R.id.select1);
        TextView select2 = rootView.findViewById(R.id.select2);
        TextView ok = rootView.findViewById(R.id.ok);
        if (select1 != null && select2 != null && ok != null) {
            boolean enable = select1.isSelected() || select2.isSelected() || content.length() > 0;
            ok.setEnabled(enable);
        }
    }

    /**
     * Looks up input_once, not the input id wired in onViewCreated, and does nothing if the view
     * or that field is missing.
     */
    private void focusInput() {
        View rootView = getView();
        if (rootView == null) return;
        EditText input = rootView.findViewById(R.id.input_once);
        if (input != null) input.requestFocus();
    }

    /**
     * A missing activity, view, input_once field or input method service ends the call silently;
     * otherwise the keyboard is hidden for the input's window with no flags.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) return;

        View rootView = getView();
        if (rootView == null) return;

        EditText input = rootView.findViewById(R.id.input_once);
        if (input == null) return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public void setOnNoReceiveListener(OnNoReceiveListener listener) {
        this.listener = listener;
    }
}
