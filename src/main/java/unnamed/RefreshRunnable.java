/*
 * Closes the commit fragment with a result bundle whose "Refresh" flag is true. The screen that
 * started it can then reload its data.
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.usercenter.UCUserBindPhoneCommitFragment;

public class RefreshRunnable implements Runnable {
    final UCUserBindPhoneCommitFragment fragment;

    public RefreshRunnable(UCUserBindPhoneCommitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle b = new Bundle();
        b.putBoolean("Refresh", true);
        fragment.finishWithResult(b);
    }
}
