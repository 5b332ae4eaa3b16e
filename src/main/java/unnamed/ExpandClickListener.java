/*
 * Every click calls the static toggleExpand with the stored view, so repeated taps alternate
 * between the expanded and retracted states.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.ui.UIExpandTextView;

/**
 * The action text of UIExpandTextView: each click expands or retracts the content.
 */
public class ExpandClickListener implements View.OnClickListener {
    final UIExpandTextView view;

    public ExpandClickListener(UIExpandTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        UIExpandTextView.toggleExpand(view);
    }
}
