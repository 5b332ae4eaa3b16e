/*
 * Handles the reply to a request for a page's share data on behalf of SimpleWebFragment. A load
 * dialog opens while the request waits and closes on every outcome. A successful ShareResult is
 * stored with setShare, and then the optional callback runs.
 */
package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.ShareResult;

/**
 * Stores the fetched share data in the page, then runs the callback (which opens the share sheet).
 * A failed fetch shows the server's message and leaves the share empty.
 */
public class ShareDetailCallback implements ApiCallback {
    final SimpleWebFragment fragment;
    final Runnable callback;

    public ShareDetailCallback(SimpleWebFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Request request, @Nullable Object response) {
        // The dialog is closed first so it goes away whatever arrives; a null response then
        // matches neither branch and shows no message.
        fragment.closeSimpleLoadDialog();
        ShareResult result = (ShareResult) response;
        if (result != null && result.isSuccess()) {
            SimpleWebFragment.setShare(fragment, result.getShare());
            if (callback != null) {
                // This runs only after setShare, so the callback sees the new share; a null
                // callback just leaves the share stored.
                callback.run();
            }
        } else if (result != null) {
            fragment.toast(result.getMsg());
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // A failure or a missing network only closes the dialog: no message is shown and the
        // stored share stays as it was.
        fragment.closeSimpleLoadDialog();
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
    }
}
