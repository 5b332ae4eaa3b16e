/*
 * Confirm handler for SimpleDateSelector, reading both pickers' current values as indexes into the
 * selector's year and month arrays.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleDateSelector;

/**
 * Hands the picked year and month to the listener, then closes the date selector.
 */
public class OkClickListener implements View.OnClickListener {
    final SimpleDateSelector selector;

    public OkClickListener(SimpleDateSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        SimpleDateSelector.OnDateSelectListener listener = SimpleDateSelector.getDateSelectListener(selector);
        if (listener != null) {
            // Precondition: each picker's value range matches its array, e.g. value 0 picks the
            // first entry of getYears.
            String year = SimpleDateSelector.getYears(selector)[SimpleDateSelector.getYearPicker(selector).getValue()];
            String month = SimpleDateSelector.getMonths(selector)[SimpleDateSelector.getMonthPicker(selector).getValue()];
            listener.onDateSelected(year, month);
        }
        // Closes even when no listener is set.
        selector.finish();
    }
}
