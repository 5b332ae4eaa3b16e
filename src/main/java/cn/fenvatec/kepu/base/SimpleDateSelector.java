/*
 * Fragment with two number pickers for choosing a year and a month. When the view is created, it
 * rebuilds the year list from 2015 through the current year. It takes defaults from the current
 * date, or from the "Year" and "Month" arguments, and sets each picker to an index into its string
 * array. The OK and cancel buttons get listeners built with this fragment, and static accessors
 * expose the private listener, pickers and arrays to code outside the class.
 */
package cn.fenvatec.kepu.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.UINumberPicker;

import java.util.Calendar;

import unnamed.BaseFragmentPresenter;
import unnamed.CancelClickListener;
import unnamed.OkClickListener;

public class SimpleDateSelector extends BaseFragment<BaseFragmentPresenter>
        implements NumberPicker.OnValueChangeListener {

    public interface OnDateSelectListener {
        void onDateSelected(String year, String month);
    }

    private OnDateSelectListener dateSelectListener;
    private UINumberPicker yearPicker;
    private UINumberPicker monthPicker;
    /**
     * Replaced in onContentViewCreated by 2015 through the current year; getYears returns this
     * initial list only if called before then.
     */
    private String[] years = new String[] { "2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018", "2019", "2020" };
    /**
     * Two-digit strings, so index 0 is "01"; this lines up with Calendar.MONTH, which counts from
     * zero.
     */
    private final String[] months = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

    // 供外部点击监听读取内部状态
    public static OnDateSelectListener getDateSelectListener(SimpleDateSelector selector) {
        return selector.dateSelectListener;
    }

    public static UINumberPicker getYearPicker(SimpleDateSelector selector) {
        return selector.yearPicker;
    }

    public static UINumberPicker getMonthPicker(SimpleDateSelector selector) {
        return selector.monthPicker;
    }

    public static String[] getYears(SimpleDateSelector selector) {
        return selector.years;
    }

    public static String[] getMonths(SimpleDateSelector selector) {
        return selector.months;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_date_selector, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // 取消
        view.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));

        // 默认值
        Calendar calendar = Calendar.getInstance();
        String defaultYear = String.valueOf(calendar.get(Calendar.YEAR));
        String defaultMonth = months[calendar.get(Calendar.MONTH)];
        int current = calendar.get(Calendar.YEAR);
        // One entry per year from 2015 to the current year inclusive: a current year nine after
        // 2015 gives ten entries, "2015" through the current year.
        int ccount = current - 2015 + 1;
        years = new String[ccount];
        for (int i = 0; i < ccount; i++) {
            years[i] = String.valueOf(2015 + i);
        }
        Bundle args = getArguments();
        // The arguments must match the array strings exactly, e.g. "03" and not "3"; an unmatched
        // value leaves the picker at index 0.
        if (args != null) {
            defaultYear = args.getString("Year", defaultYear);
            defaultMonth = args.getString("Month", defaultMonth);
        }

        // 年选择器
        int select = 0;
        for (int i = 0; i < years.length; i++) {
            if (defaultYear.equals(years[i])) {
                select = i;
                break;
            }
        }
        yearPicker = (UINumberPicker) view.findViewById(R.id.selector_year);
        // With wrapping off, the wheel stops at the first and last entry. The picker's value is an
        // array index, while the strings are only displayed.
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener(this);
        yearPicker.setDisplayedValues(years);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setValue(select);
        // Called by hand with zeros for the initial selection; onValueChange is empty in this
        // class, so the call matters only to overrides.
        onValueChange(yearPicker, 0, 0);

        // 月选择器
        select = 0;
        for (int i = 0; i < months.length; i++) {
            if (defaultMonth.equals(months[i])) {
                select = i;
                break;
            }
        }
        monthPicker = (UINumberPicker) view.findViewById(R.id.selector_month);
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setOnValueChangedListener(this);
        monthPicker.setDisplayedValues(months);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);
        monthPicker.setValue(select);
        onValueChange(monthPicker, 0, 0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
