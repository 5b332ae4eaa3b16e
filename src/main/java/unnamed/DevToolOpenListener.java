/*
 * Click listener for the login screen that opens DevToolFragment through the LoginActivity's
 * startFragment, whichever view it is attached to.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.main.DevToolFragment;
import cn.fenvatec.kepu.main.LoginActivity;

public class DevToolOpenListener implements View.OnClickListener {

    final LoginActivity activity;

    public DevToolOpenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startFragment(DevToolFragment.class);
    }
}
