/*
 * Handles the result of a version-check request. If the server reports a higher version code than
 * the installed app, it opens NewVersionUpdateActivity with the version details; otherwise it just
 * runs the onDone continuation. A forced update starts that screen through the application's
 * task-clearing start and does not run onDone. Every other outcome runs onDone if it is set,
 * including failure, no network, an unsuccessful or null result, and the optional update.
 * onRequest and onWaiting do nothing.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.NewVersionUpdateActivity;
import cn.fenvatec.kepu.result.CheckVersionResult;

import com.dalritec.core.base.BaseActivity;

public class VersionCheckCallback implements ApiCallback {
    final SP sp;
    final BaseActivity activity;
    final Runnable onDone;

    public VersionCheckCallback(SP sp, BaseActivity activity, Runnable onDone){
        this.sp = sp;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onRequest(Request request) {
    }

    @Override
    public void onWaiting(Request request) {
    }

    @Override
    public void onResponse(Request request, @Nullable Object response) {
        // A null response casts to null and takes the onDone path in handleVersionCheck.
        handleVersionCheck(request, (CheckVersionResult) response);
    }

    public void handleVersionCheck(Request<CheckVersionResult> request, @Nullable CheckVersionResult result) {
        if (result != null && result.isSuccess()) {
            PackageManager packageManager = activity.getPackageManager();
            // versionCode stays 0 if the package lookup fails, so any positive server code, for
            // example 3, then counts as newer.
            int versionCode = 0;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            int serverVersionCode = result.getVersionCode();
            // Only a strictly greater server code triggers an update: installed 12 with server 12
            // runs onDone, while server 13 opens the update screen.
            if (serverVersionCode > versionCode) {
                String versionName = result.getVersionName();
                CharSequence versionDesc = result.getDescription();
                String url = result.getUrl();
                boolean froceUpdate = false;

                int update = result.getUpdate();
                // Only an update value of 2 marks the update as forced; any other value takes the
                // optional path.
                if (update == 2) {
                    froceUpdate = true;
                }

                // The keys are plain strings, so any receiver must use these exact spellings,
                // including FroceUpdate.
                Bundle extras = new Bundle();
                extras.putString("VersionName", versionName);
                extras.putCharSequence("VersionDesc", versionDesc);
                extras.putString("Url", url);
                extras.putBoolean("FroceUpdate", froceUpdate);
                if (froceUpdate) {
                    YLApplication application = (YLApplication) YLApplication.getInstance();
                    // When getInstance returns null, the forced path opens nothing and onDone is
                    // still not run.
                    if (application != null) {
                        application.startActivityClearingTask(NewVersionUpdateActivity.class, extras);
                    }
                } else {
                    // The optional path starts the update screen from the current activity and
                    // then runs onDone at once, without waiting for the user's choice.
                    Intent intent = new Intent(activity, NewVersionUpdateActivity.class);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                    if (onDone != null) onDone.run();
                }
            } else {
                if (onDone != null) onDone.run();
            }
        } else {
            if (onDone != null) onDone.run();
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        if (onDone != null) onDone.run();
    }

    @Override
    public void onNoNetwork(Request request) {
        if (onDone != null) onDone.run();
    }
}
