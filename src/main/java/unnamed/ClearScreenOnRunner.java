/*
 * Clears the keep-screen-on flag on the hosting activity's window, undoing KeepScreenOnRunner.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import cn.fenvatec.kepu.usercenter.UCAnswerDetailFragment;

// 取消屏幕常亮
public class ClearScreenOnRunner implements Runnable {
    final UCAnswerDetailFragment fragment;

    public ClearScreenOnRunner(UCAnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment has no activity, so the runnable then does nothing instead of
        // throwing.
        if (fragment.getActivity() != null) {
            Window window = fragment.getActivity().getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
