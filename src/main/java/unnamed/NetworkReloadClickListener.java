/*
 * Click handler that makes the captured activity reload through networkReload, whichever view it
 * is attached to.
 */
package unnamed;

import android.view.View;

import com.dalritec.core.base.BaseActivity;

public class NetworkReloadClickListener implements View.OnClickListener {
    final BaseActivity activity;

    public NetworkReloadClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        activity.networkReload();
    }
}
