/*
 * Asks the input method service to show the soft keyboard for the EditText's window with an
 * implicit show request; it does nothing if the service is unavailable.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.fenvatec.kepu.dialog.AppealDialog;

/**
 * 显示软键盘
 */
public class ShowKeyboardRunnable implements Runnable {

    final AppealDialog dialog;
    final EditText editText;

    public ShowKeyboardRunnable(AppealDialog dialog, EditText et) {
        this.dialog = dialog;
        this.editText = et;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The window token ties the request to the window that holds the EditText, so the view
            // must be attached when this runs.
            inputManager.toggleSoftInputFromWindow(
                    editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 2);
        }
    }
}
