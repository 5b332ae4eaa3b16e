/*
 * Cancel button of the doctor title selector: finishes the selector without calling its listener,
 * so no title is reported.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DoctorTitleSelector;

/**
 * 医生职称选择弹窗 取消按钮事件
 */
public class TitleSelectorCloseListener implements View.OnClickListener {
    final DoctorTitleSelector selector;

    public TitleSelectorCloseListener(DoctorTitleSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.finish();
    }
}
