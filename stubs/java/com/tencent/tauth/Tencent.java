// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent, because no registry serves the QQ SDK.
// Only what the app calls: a share is handed to the QQ app as an ACTION_VIEW intent started for result
// (request 10103), and the result is passed back to the listener: an error code that QQ answers with
// (extra key_error_code, with key_error_msg) is an error, another OK a completed share, the rest a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/to_fri"));
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        int error = data == null ? 0 : data.getIntExtra("key_error_code", 0);
        if (resultCode == Activity.RESULT_OK && error != 0) {
            listener.onError(new UiError(error, data.getStringExtra("key_error_msg"), null));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
