/*
 * Runs on the welcome screen and checks the stored login state. It routes to login when the user
 * is logged out and takes the after-login route otherwise.
 */
package unnamed;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.WelcomeActivity;

/**
 * Routes from the welcome screen depending on the login state.
 */
public class WelcomeRunnable implements Runnable {
    
    final WelcomeActivity activity;
    
    public WelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (!SP.getInstance().isLogin()) {
            AuthRouter.routeToLogin(activity);
        } else {
            AuthRouter.routeAfterLogin(activity);
        }
    }
}
