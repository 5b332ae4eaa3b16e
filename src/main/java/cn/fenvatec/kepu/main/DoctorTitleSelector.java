/*
 * Picker screen for choosing one of five fixed doctor titles, with cancel and ok buttons. The
 * picker value is an index into titles; the button listeners receive this fragment and can reach
 * the listener, the picker and the titles through the static getters.
 */
package cn.fenvatec.kepu.main;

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

import unnamed.BaseFragmentPresenter;
import unnamed.TitleSelectorCloseListener;
import unnamed.TitleSelectorConfirmListener;

public class DoctorTitleSelector extends BaseFragment<BaseFragmentPresenter> implements NumberPicker.OnValueChangeListener {

    public interface TitleSelectListener {
        void onTitleSelected(String title);
    }

    /**
     * Set by setOnDoctorTitleSelectListener; stays null until a caller sets it.
     */
    private TitleSelectListener listener;
    private UINumberPicker picker;
    private final String[] titles = new String[]{"主任医师", "副主任医师", "主治医师", "住院医师", "其他"};

    public static TitleSelectListener getListener(DoctorTitleSelector selector) {
        return selector.listener;
    }

    public static UINumberPicker getPicker(DoctorTitleSelector selector) {
        return selector.picker;
    }

    public static String[] getTitles(DoctorTitleSelector selector) {
        return selector.titles;
    }

    public void setOnDoctorTitleSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doctor_title_selector, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // Both buttons must exist in the layout, since findViewById returning null here would
        // throw.
        view.findViewById(R.id.cancel).setOnClickListener(new TitleSelectorCloseListener(this));
        view.findViewById(R.id.ok).setOnClickListener(new TitleSelectorConfirmListener(this));
        picker = (UINumberPicker) view.findViewById(R.id.selector);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(this);

        // display values, min max
        picker.setDisplayedValues(titles);
        // The range 0 to titles.length - 1, here 0 to 4, makes every picker value map to exactly
        // one entry of titles.
        picker.setMinValue(0);
        picker.setMaxValue(titles.length - 1);

        // set default value
        picker.setValue(2);
        // Default index 2 selects "主治医师"; the change callback is invoked by hand with old value 0
        // because setValue does not fire it.
        onValueChange(picker, 0, 2);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
}
