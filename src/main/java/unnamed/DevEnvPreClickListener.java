/*
 * Developer tool option: on a click that leaves its radio button checked, it switches the stored
 * URL type to test A through SP, then calls YLApplication.notifyNetworkDisconnected.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.DevToolFragment;

public class DevEnvPreClickListener implements View.OnClickListener {
    final DevToolFragment fragment;
    final RadioButton button;

    public DevEnvPreClickListener(DevToolFragment fragment, RadioButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // An unchecked button leaves the stored URL type and network state untouched.
        if (button.isChecked()) {
            SP.getInstance().setUrlTypeTestA();

            YLApplication.notifyNetworkDisconnected();
        }
    }
}
