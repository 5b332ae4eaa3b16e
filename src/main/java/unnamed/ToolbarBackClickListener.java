/*
 * Toolbar back button handler: hides the soft keyboard first, then lets the activity handle the
 * back press.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.BaseActivity;

public class ToolbarBackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    public ToolbarBackClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSoftInput();
        activity.onToolbarBackPressed();
    }
}
