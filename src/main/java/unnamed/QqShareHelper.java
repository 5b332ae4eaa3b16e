/*
 * Thin wrapper around one Tencent instance: create builds it for an app id, shareToQq starts a
 * share, and the static handleActivityResult must be called from the activity's onActivityResult
 * so the listener hears the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

/**
 * Shares to QQ through the QQ open SDK; QQ's answer comes back in onActivityResult (request 10103).
 */
public class QqShareHelper {
    private final Tencent tencent;

    /**
     * Private, so instances come only from create.
     */
    private QqShareHelper(Tencent tencent) {
        this.tencent = tencent;
    }

    public static QqShareHelper create(String appId, Context context) {
        return new QqShareHelper(Tencent.createInstance(appId, context));
    }

    public void shareToQq(Activity activity, Bundle params, QqShareListener listener) {
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * Static because it needs only the listener, not an instance; it forwards to
     * Tencent.onActivityResultData.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, QqShareListener listener) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}
