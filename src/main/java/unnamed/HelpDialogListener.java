/*
 * Bridges the help note dialog to SP: each send passes the typed message, with the stored SP and
 * fragment, to SP's static helper and then closes the dialog.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

import com.dalritec.core.base.BaseFragment;

/**
 * Sends the note typed in the help dialog as a contact message and closes the dialog.
 */
public class HelpDialogListener implements WSInputHelpNoteDialog.ActionListener {
    final SP sp;
    final BaseFragment fragment;

    public HelpDialogListener(SP sp, BaseFragment fragment) {
        this.sp = sp;
        this.fragment = fragment;
    }

    @Override
    public void onSend(WSInputHelpNoteDialog dialog, String msg) {
        SP.requestContactWithMessage(sp, fragment, msg);
        // Closes on every send, with no check on the message.
        dialog.dismiss();
    }
}
