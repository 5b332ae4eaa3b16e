/*
 * Confirm button of the doctor title selector. It reports the picked title to the listener when
 * both the listener and the picker exist, then finishes the selector either way.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DoctorTitleSelector;

/**
 * 医生职称选择弹窗 确定按钮事件
 */
public class TitleSelectorConfirmListener implements View.OnClickListener {
    final DoctorTitleSelector selector;

    public TitleSelectorConfirmListener(DoctorTitleSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        if (DoctorTitleSelector.getListener(selector) != null
                && DoctorTitleSelector.getPicker(selector) != null) {
            // The picker value indexes the titles array, so value 2 gives titles[2]. The picker
            // range must stay within the array.
            String title = DoctorTitleSelector.getTitles(selector)[DoctorTitleSelector.getPicker(selector).getValue()];

            DoctorTitleSelector.getListener(selector).onTitleSelected(title);
        }

        selector.finish();
    }
}
