/*
 * Confirm handler for the mobile data prompt. It persists the do-not-remind choice when ticked,
 * closes the dialog, then runs the dialog's confirm action if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSNetworkMobileConfirmDialog;

/**
 * 流量使用提示弹窗 确定按钮事件
 */
public class NetworkDialogConfirmListener implements View.OnClickListener  {
    final WSNetworkMobileConfirmDialog dialog;
    final View view;

    public NetworkDialogConfirmListener(WSNetworkMobileConfirmDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Looks up the checkbox in the view given at construction, because the click parameter
        // shadows the field.
        CheckBox checkBox = (CheckBox) this.view.findViewById(R.id.checkbox);

        if (checkBox != null && checkBox.isChecked()) {
            SP.getInstance().disableNetworkMobileTip();
        }

        dialog.dismiss();

        // A null confirm action means the click only closes the dialog.
        if (WSNetworkMobileConfirmDialog.getConfirmAction(dialog) != null) {
            WSNetworkMobileConfirmDialog.getConfirmAction(dialog).run();
        }
    }
}
