/*
 * An ActionMode.Callback for UINoClipboardEditText that answers every call with a refusal, so any
 * action mode it is given never starts.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalritec.core.ui.UINoClipboardEditText;

/**
 * Refuses the text selection and insertion action modes, so no cut/copy/paste menu appears.
 */
public class SelectionActionModeCallback implements ActionMode.Callback {
    final UINoClipboardEditText editText;

    public SelectionActionModeCallback(UINoClipboardEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false from onCreateActionMode aborts the mode, so onPrepareActionMode and
        // onActionItemClicked are not reached for it.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
