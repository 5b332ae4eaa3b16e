/*
 * Makes the test server offer a newer version after a normal login and relaunches the app, which
 * then opens NewVersionUpdateActivity with NewVersionDialog. The dialog's update button queues a
 * download in the system DownloadManager. The test completes that request through Robolectric's
 * shadow, broadcasts the completion and checks that the button turns into install and fires an APK
 * install intent. The update field chooses between optional and forced, and the @After method
 * resets the version so other tests are not offered it.
 */
package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.dialog.NewVersionDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** Opening the main screen checks the version; a newer one on the server opens the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends ServerCase {
    @After
    public void noNewVersion() {
        // The server's settings object outlives a single test, so version_code is put back to 1
        // after each one.
        version().addProperty("version_code", "1");
    }

    private static JsonObject version() {
        return AppRun.server.settings().getAsJsonObject("version");
    }

    /** Logs in while the app is current, then the server offers version 1.0.1 and the app starts again. */
    private static Activity startWithNewVersion(int update) throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // A version_code of 10002 is newer than the installed build, which is what makes the
        // relaunch show the update.
        version().addProperty("version_code", "10002");
        version().addProperty("version_name", "1.0.1");
        // update 1 keeps the later button visible; 2, as aForcedUpdateCannotBePutOff shows, hides
        // it.
        version().addProperty("update", update);
        return AppRun.launch();
    }

    private static View dialogView(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("NewVersionDialog").getView();
    }

    @Test
    public void aNewVersionIsDownloadedThenInstalled() throws Exception {
        Activity update = startWithNewVersion(1);
        assertEquals(NewVersionUpdateActivity.class, update.getClass());
        View dialog = dialogView(update);
        assertEquals("1.0.1", ((android.widget.TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertTrue(WelcomeRouteTest.shows(dialog.findViewById(R.id.version_desc), "修复已知问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_cancel).getVisibility());

        dialog.findViewById(R.id.version_update).performClick();
        AppRun.idle(300);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.version_update_progress).getVisibility());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from the dialog through NewVersionDialog.getDownloadId and names
        // the queued request, whose URI is the server's /web/download.
        long id = NewVersionDialog.getDownloadId((NewVersionDialog) ((FragmentActivity) update).getSupportFragmentManager()
                .findFragmentByTag("NewVersionDialog"));
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(AppRun.server.base() + "/web/download", download.getUri().toString());
        // the system's download manager completes it (its Robolectric cursor gives no sizes through getInt)
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The completion broadcast carries the id of the dialog's own request.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRun.idle(300);
        // After completion the same button reads as install, and a click on it starts an intent
        // with the APK MIME type.
        assertTrue(WelcomeRouteTest.shows(dialog.findViewById(R.id.version_update), "立即安装"));
        dialog.findViewById(R.id.version_update).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        Activity update = startWithNewVersion(2);
        assertEquals(NewVersionUpdateActivity.class, update.getClass());
        assertEquals(View.GONE, dialogView(update).findViewById(R.id.version_cancel).getVisibility());
    }

    @Test
    public void laterClosesTheUpdateScreen() throws Exception {
        Activity update = startWithNewVersion(1);
        dialogView(update).findViewById(R.id.version_cancel).performClick();
        // Later finishes the whole update activity rather than only the dialog.
        assertTrue(update.isFinishing());
    }
}
