/*
 * Forwards toolbar menu clicks to the answer fragment, passing only the item's group id and item
 * id rather than the MenuItem itself.
 */
package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final WSAnswerWithVoiceFragment fragment;

    public MenuItemClickListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        fragment.onMenuItemClick(menuItem.getGroupId(), menuItem.getItemId());
        // Every item is reported as consumed, whatever the fragment does with it.
        return true;
    }
}
