/*
 * Drives MainActivity's loading state around the user status request: waiting and sending show it,
 * and every other outcome hides it and opens the pager. Response and failure also refresh through
 * the page handler, while no network skips that refresh. The status result itself is never read.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.result.UserStatusResult;

public class MainUserStatusCallback implements ApiCallback {

    final MainActivity activity;

    public MainUserStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Request request, @Nullable Object _object) {
        // A response of another type would throw here; a null response passes the cast.
        UserStatusResult result = (UserStatusResult) _object;
        handleUserStatus(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        MainActivity.showLoadingState(this.activity);
    }

    @Override
    public void onRequest(Request request) {
        MainActivity.showLoadingState(this.activity);
    }

    public void handleUserStatus(Request<UserStatusResult> request, @Nullable UserStatusResult result) {
        MainActivity.hideLoadingState(this.activity);
        MainActivity.openPager(this.activity);
        MainActivity.getPageHandler(this.activity).refresh();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A failed request opens the main page the same way as a response.
        MainActivity.hideLoadingState(this.activity);
        MainActivity.openPager(this.activity);

        MainActivity.getPageHandler(this.activity).refresh();
    }

    /**
     * Offline ends the loading state and opens the pager, as MainActivity does when it starts
     * offline.
     */
    @Override
    public void onNoNetwork(Request request) {
        MainActivity.hideLoadingState(this.activity);
        MainActivity.openPager(this.activity);
    }

}
