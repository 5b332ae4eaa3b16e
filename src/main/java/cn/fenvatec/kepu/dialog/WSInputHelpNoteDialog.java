/*
 * Shows a full-width note-entry dialog with a send button, built on the support-library
 * DialogFragment. The layout is inflated in onCreateView and wired in onViewCreated. Each listener
 * object there receives this dialog and, being a separate class, can reach its private views and
 * ActionListener only through the static getters. onStart then attaches key and dismiss handling
 * and widens the window, and onResume toggles the soft keyboard. Both show overloads apply the
 * no-title style first, and the host supplies the send callback through setOnActionClickListener.
 */
package cn.fenvatec.kepu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.NUtils;
import com.dalritec.core.ui.UIBackEditText;

import unnamed.WSInputHelpNoteDismissClick;
import unnamed.WSInputHelpNoteSubmitClick;
import unnamed.NoteTextWatcher;
import unnamed.WSInputHelpNoteRunnable;
import unnamed.WSInputHelpNoteDismissListener;

public class WSInputHelpNoteDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    public interface ActionListener {
        void onSend(WSInputHelpNoteDialog dialog, String msg);
    }

    /**
     * Null until setOnActionClickListener is called; getActionListener returns it unchanged, so
     * readers must allow for null.
     */
    private ActionListener actionListener;
    private TextView sendView;
    private UIBackEditText noteInput;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.dialog_input_help_note, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click on the root view, outside any child that handles its own clicks, goes to this
        // listener.
        view.setOnClickListener(new WSInputHelpNoteDismissClick(this));
        sendView = (TextView) view.findViewById(R.id.input_help_send);
        // The send button starts disabled; nothing in this class enables it again, so that is left
        // to code holding the view from getSendView.
        sendView.setEnabled(false);
        sendView.setOnClickListener(new WSInputHelpNoteSubmitClick(this));
        // The cast requires the layout's input_help_note view to be a UIBackEditText, otherwise a
        // ClassCastException is thrown here; the next line sets its maximum length to 500.
        noteInput = (UIBackEditText) view.findViewById(R.id.input_help_note);
        NUtils.setMaxLength(noteInput, 500);
        noteInput.addTextChangedListener(new NoteTextWatcher(this));
        noteInput.setCloseCallback(new WSInputHelpNoteRunnable(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is used as an embedded view rather than shown as a
        // dialog; then nothing here runs.
        if (null != dialog) {
            dialog.setOnKeyListener(this);
            dialog.setOnDismissListener(new WSInputHelpNoteDismissListener(this));

            final Window wd = dialog.getWindow();
            // Either early return skips only the width change; the key and dismiss listeners above
            // are already attached.
            if (wd == null) {
                return;
            }

            WindowManager.LayoutParams lp = wd.getAttributes();

            DisplayMetrics dm = new DisplayMetrics();
            Activity acti = getActivity();
            if (acti == null) {
                return;
            }

            acti.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window width becomes the full display width in pixels, e.g. 1080 on a screen
            // 1080 pixels wide; the height is not touched.
            lp.width = dm.widthPixels;

            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The style has to be set before the dialog is created, which happens after show returns;
        // setting it in both overloads covers both ways of showing.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog_HelpInputNote);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog_HelpInputNote);
        super.show(manager, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null) return;
        // toggleSoftInput flips the keyboard state, so it shows the keyboard when it is hidden and
        // hides it when it is already shown as the dialog resumes.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and unknown key codes both dismiss the dialog and are consumed; returning false
        // lets every other key go through normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * These static getters give code outside the class, which has no other access to these private
     * fields, the listener and views; each is null until the setter or onViewCreated has run.
     */
    public static ActionListener getActionListener(WSInputHelpNoteDialog dialog) {
        return dialog.actionListener;
    }

    public static UIBackEditText getNoteInput(WSInputHelpNoteDialog dialog) {
        return dialog.noteInput;
    }

    public static TextView getSendView(WSInputHelpNoteDialog dialog) {
        return dialog.sendView;
    }

    public void setOnActionClickListener(ActionListener ol) {
        actionListener = ol;
    }
}
