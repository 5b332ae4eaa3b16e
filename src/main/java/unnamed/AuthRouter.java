/*
 * Picks the screen that follows login from the user status that SP stores. routeAfterLogin either
 * refreshes that status over the network or routes from the stored copy, and routeByUserStatus
 * turns status codes into one route method. Each route starts its target activity or fragment,
 * finishes the current activity and applies a fade transition; routeToMain and routeToLogin first
 * check which activity called them.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.AccountResultFailFragment;
import cn.fenvatec.kepu.main.AuthResultFailFragment;
import cn.fenvatec.kepu.main.AuthResultIngFragment;
import cn.fenvatec.kepu.main.AuthResultNoneFragment;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.main.WelcomeActivity;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;

public class AuthRouter {

    /**
     * With a network, the status is fetched first and AuthRouterUserStatusCallback closes the dialog and
     * routes. Offline, the dialog is closed here and the last stored status is used.
     */
    public static void routeAfterLogin(BaseActivity activity) {
        if (activity.hasConnectedNetwork()) {
            fetchUserStatus(activity);
        } else {
            activity.closeSimpleLoadDialog();
            routeByUserStatus(activity);
        }
    }

    private static void fetchUserStatus(BaseActivity activity) {
        SP.getInstance().fetchUserStatus(activity, new AuthRouterUserStatusCallback(activity));
    }

    // Opens the next screen based on the stored user status and authentication status
    static void routeByUserStatus(BaseActivity activity) {
        // Missing status info, as before any status is stored, falls through to the login route at
        // the end.
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            int userStatus = userStatusInfo.getUserStatus();
            // Status 1 shows tip_text_b and passes an ExitAppTask, which calls
            // YLApplication.updateTopActivity; no route method runs.
            if (userStatus == 1) {
                activity.toast(activity.getString(R.string.tip_text_b), new ExitAppTask());
            } else if (userStatus == 6) {
                routeToMain(activity);
            } else if (userStatus == 7) {
                // Status 7 passes the stored reason text to the account failure screen.
                String authenResaon = userStatusInfo.getAuthenResaon();
                routeToAccountFail(activity, authenResaon);
            } else if (userStatus == 0) {
                routeToMain(activity);
            } else if (userStatus == 4) {
                // Status 4 branches again on the authentication status: 0 opens the none screen
                // with the invite name and amount, 1 the main screen, 2 the in-progress screen, 3
                // the failure screen with its reason, and any other value the login route. For
                // example, status 4 with authentication status 2 ends in AuthResultIngFragment.
                int authenStatus = userStatusInfo.getAuthenStatus();
                if (authenStatus == 0) {
                    String name = userStatusInfo.getInvitName();
                    String money = userStatusInfo.getInvitAmount();
                    routeToAuthNone(activity, name, money);
                } else if (authenStatus == 1) {
                    routeToMain(activity);
                } else if (authenStatus == 2) {
                    routeToAuthIng(activity);
                } else if (authenStatus == 3) {
                    String authenResaon = userStatusInfo.getAuthenResaon();
                    routeToAuthFail(activity, authenResaon);
                } else {
                    routeToLogin(activity);
                }
            } else {
                // Any status code not handled above, such as 2 or 5, goes to login.
                routeToLogin(activity);
            }
        } else {
            routeToLogin(activity);
        }
    }

    public static void routeToLogin(BaseActivity activity) {
        // Only the welcome screen starts LoginActivity here; from any other activity the call goes
        // to YLApplication.updateTopActivity and nothing is finished.
        if (activity instanceof WelcomeActivity) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            YLApplication.updateTopActivity();
        }
    }

    private static void routeToMain(BaseActivity activity) {
        // Called from MainActivity itself it returns at once, so the main screen is not restarted
        // or finished.
        if (activity instanceof MainActivity) return;

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void routeToAuthNone(BaseActivity activity, String name, String money) {
        Bundle args = new Bundle();
        // These argument keys are plain strings, so whatever reads the fragment arguments must use
        // the same Name and Money spelling.
        args.putString("Name", name);
        args.putString("Money", money);
        activity.startFragment(AuthResultNoneFragment.class, args);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void routeToAuthIng(BaseActivity activity) {
        activity.startFragment(AuthResultIngFragment.class);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void routeToAuthFail(BaseActivity activity, String authenResaon) {
        Bundle args = new Bundle();
        // Both failure screens take their text under the key Reason.
        args.putString("Reason", authenResaon);
        activity.startFragment(AuthResultFailFragment.class, args);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void routeToAccountFail(BaseActivity activity, String reason) {
        Bundle args = new Bundle();
        args.putString("Reason", reason);
        activity.startFragment(AccountResultFailFragment.class, args);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
