package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalritec.core.ui.UINoClipboardEditText;

/**
 * Refuses the insertion (paste) action mode shown at the cursor.
 */
public class InsertionActionModeCallback implements ActionMode.Callback {
    final UINoClipboardEditText editText;

    public InsertionActionModeCallback(UINoClipboardEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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
