/*
 * Shows an appeal for one answer in one of two modes, chosen by the "Content" argument: when it is
 * empty the user types an appeal, otherwise the saved text is shown read-only. onViewCreated reads
 * the arguments into answerId and content, switches the visible views and wires the buttons. The
 * ok button's listener reaches the private submit through the static submit. In input mode, submit
 * checks the typed text and sends it with answerId through request, passing the reply to
 * AppealResultCallback; in display mode it only dismisses.
 */
package cn.fenvatec.kepu.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;

import com.dalritec.core.base.dialog.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.ShowKeyboardRunnable;
import unnamed.AppealSubmitClickListener;
import unnamed.AppealCancelClickListener;
import unnamed.AppealResultCallback;

public class AppealDialog extends BaseDialog {
    /**
     * Both fields stay null without arguments, and TextUtils.isEmpty treats null as empty, so the
     * dialog then opens in input mode.
     */
    private String answerId;
    private String content;

    /**
     * Static entry point that lets listener objects outside this class run the private submit.
     */
    public static void submit(AppealDialog dialog) {
        dialog.submit();
    }

    @Override
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_appeal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 输入区域
        EditText input = view.findViewById(R.id.input);
        TextView show = view.findViewById(R.id.show);
        // 获取参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            answerId = arguments.getString("AnswerId", "");
            content = arguments.getString("Content", "");
        }
        // The keyboard is raised only in input mode, posted 150 ms later on the input's message
        // queue instead of at once.
        if (input != null && TextUtils.isEmpty(content)) {
            // 延时弹出输入法
            input.postDelayed(new ShowKeyboardRunnable(this, input), 150);
        }
        // 确定按钮
        TextView ok = view.findViewById(R.id.ok);
        if (ok != null) ok.setOnClickListener(new AppealSubmitClickListener(this));
        // 取消按钮
        TextView cancel = view.findViewById(R.id.cancel);
        // The mode layout below is applied only when the cancel view exists; in display mode the
        // cancel button's parent row is hidden, leaving ok as the single action.
        if (cancel != null) {
            ViewGroup parent = (ViewGroup) cancel.getParent();
            if (TextUtils.isEmpty(content)) {
                // 输入模式
                if (input != null) input.setVisibility(View.VISIBLE);
                if (show != null) show.setVisibility(View.GONE);
                if (parent != null) parent.setVisibility(View.VISIBLE);
                if (ok != null) {
                    ok.setText(R.string.tip_text_14);
                    ok.setBackgroundResource(R.drawable.btn_confirm_right_action);
                }
            } else {
                // 显示模式
                if (input != null) input.setVisibility(View.GONE);
                if (show != null) {
                    show.setText(content);
                    show.setVisibility(View.VISIBLE);
                }
                if (parent != null) parent.setVisibility(View.GONE);
                if (ok != null) {
                    ok.setText(R.string.tip_text_16);
                    ok.setBackgroundResource(R.drawable.btn_confirm_bottom_action);
                }
            }
            cancel.setOnClickListener(new AppealCancelClickListener(this));
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(content)) {
            // 输入模式
            View rootView = getView();
            if (rootView != null) {
                // 输入区域
                EditText input = rootView.findViewById(R.id.input);
                if (input != null) {
                    // This local shadows the content field, so inside this branch content means
                    // the trimmed typed text, not the argument.
                    String content = input.getText().toString().trim();
                    // Trimmed text is checked in order: empty gives tip_text_17 and more than 100
                    // characters gives tip_text_18, e.g. 101 characters is rejected and exactly
                    // 100 is sent.
                    if (TextUtils.isEmpty(content)) {
                        Toast toast = Toast.makeText(rootView.getContext(), R.string.tip_text_17, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (content.length() > 100) {
                        Toast toast = Toast.makeText(rootView.getContext(), R.string.tip_text_18, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // Request body: aid from the argument, type fixed at "1", and the typed
                        // text; AppealResultCallback receives the reply and the root view.
                        Map<String, String> map = new HashMap<>();
                        map.put("aid", answerId);
                        map.put("type", "1");
                        map.put("content", content);
                        request(AppCBSApi.class, "getAppealInfos", map, new AppealResultCallback(this, rootView));
                    }
                }
            }
        } else {
            // 显示模式
            dismiss();
        }
    }
}
