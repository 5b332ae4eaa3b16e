/*
 * Sets the keep-screen-on flag on the hosting activity's window, the counterpart of
 * ClearScreenOnRunner.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

// 保持屏幕常亮
public class KeepScreenOnRunner implements Runnable {
    final UCAnswerDetailFragment fragment;

    public KeepScreenOnRunner(UCAnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment has no activity, so nothing is changed then.
        if (fragment.getActivity() != null) {
            Window window = fragment.getActivity().getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
