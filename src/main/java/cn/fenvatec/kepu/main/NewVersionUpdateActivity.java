/*
 * Shows a version-update prompt and nothing else. The root container is hidden and the status bar
 * is made transparent, so only the NewVersionDialog is visible. Version name, description,
 * download URL and the force flag come in as intent extras and are kept in fields. Each call to
 * showUpdateDialog copies them into the dialog's arguments. Both onCreate and onNewIntent reload
 * the extras and rebuild the dialog, so a later intent replaces the prompt instead of adding a
 * second one.
 */
package cn.fenvatec.kepu.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.dialog.NewVersionDialog;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;
import unnamed.ApkDownloadTask;
import unnamed.NewVersionFinishTask;

public final class NewVersionUpdateActivity extends BaseActivity<BaseFragmentPresenter> {
    private String versionName;
    private CharSequence versionDesc;
    private String url;
    private boolean forceUpdate;
    private NewVersionDialog dialog;

    /**
     * These static accessors give code outside the class read access to the private version name,
     * URL and dialog fields.
     */
    public static String getVersionName(NewVersionUpdateActivity activity) {
        return activity.versionName;
    }

    public static String getUrl(NewVersionUpdateActivity activity) {
        return activity.url;
    }

    public static NewVersionDialog getDialog(NewVersionUpdateActivity activity) {
        return activity.dialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        View container = getRootContainer();
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        versionName = intent.getStringExtra("VersionName");
        versionDesc = intent.getCharSequenceExtra("VersionDesc");
        url = intent.getStringExtra("Url");
        forceUpdate = intent.getBooleanExtra("FroceUpdate", false);
        // After the activity is recreated, the fragment manager may still hold the earlier dialog
        // under this tag. Keeping a reference lets showUpdateDialog dismiss it before adding a
        // fresh one.
        dialog = (NewVersionDialog) getSupportFragmentManager().findFragmentByTag("NewVersionDialog");
        showUpdateDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        versionName = intent.getStringExtra("VersionName");
        versionDesc = intent.getCharSequenceExtra("VersionDesc");
        url = intent.getStringExtra("Url");
        forceUpdate = intent.getBooleanExtra("FroceUpdate", false);
        showUpdateDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition, so the activity closes
        // together with its dialog.
        overridePendingTransition(0, 0);
    }

    private void showUpdateDialog() {
        if (dialog != null) {
            // Dismissing with state loss allowed avoids an exception when this runs after the
            // activity state was saved. The field is then cleared so that only the new dialog is
            // tracked.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        Bundle extras = new Bundle();
        extras.putString("VersionName", versionName);
        extras.putCharSequence("VersionDesc", versionDesc);
        extras.putString("Url", url);
        extras.putBoolean("FroceUpdate", forceUpdate);
        dialog = new NewVersionDialog();
        dialog.setArguments(extras);
        dialog.setUpdateAction(new ApkDownloadTask(this));
        dialog.setCancelAction(new NewVersionFinishTask(this));
        dialog.show(getSupportFragmentManager(), "NewVersionDialog");
    }
}
