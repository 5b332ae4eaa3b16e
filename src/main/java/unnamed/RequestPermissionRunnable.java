/*
 * When run, asks for a single permission on behalf of the second activity; the answer comes back
 * to that activity's permission result callback with request code 89.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

import com.dalritec.core.base.BaseActivity;

public class RequestPermissionRunnable implements Runnable {
    final BaseActivity activity;
    final BaseActivity activity2;
    final String permission;

    public RequestPermissionRunnable(BaseActivity baseActivity, BaseActivity baseActivity2, String str) {
        activity = baseActivity;
        activity2 = baseActivity2;
        permission = str;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(activity2, new String[]{permission}, 89);
    }
}
