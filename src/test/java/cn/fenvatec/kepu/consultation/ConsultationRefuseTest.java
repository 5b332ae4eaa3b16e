/*
 * Refuses consultation 3001 as the doctor and checks the server row and the screens that follow,
 * reusing ConsultationTest's helpers to open the list from a push and then the patient's detail.
 * Confirming the refuse dialog with no reason selected leaves accepts_state at 1 and the dialog
 * open. After a reason is chosen the row holds state 4, that reason text and an end time no later
 * than now. The list opened again from the push marks the order read and offers the doctor's QR
 * code for download into the cache directory.
 */
package cn.fenvatec.kepu.consultation;

import static cn.fenvatec.kepu.consultation.ConsultationTest.clickUp;
import static cn.fenvatec.kepu.consultation.ConsultationTest.dialogs;
import static cn.fenvatec.kepu.consultation.ConsultationTest.notification;
import static cn.fenvatec.kepu.consultation.ConsultationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;

import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Its own server: refusing changes the seeded consultation that ConsultationTest accepts. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationRefuseTest extends ServerCase {
    @After
    public void forgetConversations() {
        ConsultationTest.forgetConversationsOfTheImStandIn();
    }

    @Test
    public void refusingNeedsAReasonThenTheEmptyWaitingTabOffersTheDoctorsQrCode() throws Exception {
        // The doctor once allowed storage, where the app keeps its cache (SP.ensureCacheDirs).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity detail = ConsultationTest.openConsultation(ConsultationTest.openListFromPush(), "王女士");
        detail.findViewById(R.id.consultation_detail_top_tip_action_no).performClick();
        AppRun.idle(500);
        View dialog = dialogs(detail);
        dialog.findViewById(R.id.ok).performClick();
        AppRun.idle(500);
        JsonObject order = AppRun.server.rows("consultations", "id", "3001").get(0);
        assertEquals(1, order.get("accepts_state").getAsInt());
        assertTrue(dialog.isShown());

        TextView reason = (TextView) dialog.findViewById(R.id.select2);
        reason.performClick();
        dialog.findViewById(R.id.ok).performClick();
        AppRun.idle(1500);
        assertEquals(4, order.get("accepts_state").getAsInt());
        assertEquals(reason.getText().toString(), order.get("reason").getAsString());
        // It ended when refused, not at the deadline to accept.
        assertTrue(order.get("over_time").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) <= 0);
        assertFalse(detail.findViewById(R.id.custom_rc_edit_text).isShown());
        assertEquals(detail.getString(R.string.consultation_detail_d),
                ((TextView) detail.findViewById(R.id.consultation_detail_top_tip_label)).getText().toString());
        // due is in seconds, so the current time is divided by 1000 before comparing.
        assertTrue(order.get("due").getAsLong() <= System.currentTimeMillis() / 1000);

        // Back hands the order number to the list's next load, which marks the order read.
        detail.onBackPressed();
        // Notification 1201, the patient push posted by openListFromPush, is opened again to
        // reload the list.
        Activity list = open(shadowOf(notification(1201).contentIntent).getSavedIntent());
        assertEquals(1, order.get("read_status").getAsInt());
        View count = AppRun.withText(list.getWindow().getDecorView(), "已有2位患者通过扫码向您问诊");
        assertNotNull(count);
        File qr = new File(SP.getInstance().getCacheDir(), "DoctorQR.jpg");
        // Deleting first means a nonzero length can only come from this download.
        qr.delete();
        // clickUp climbs from the count text to the empty-tab view that holds the download button.
        clickUp(count, R.id.no_data_b_qr_image_download);
        AppRun.idle(1500);
        assertTrue(qr.length() > 0);
        assertNotNull(AppRun.withText(dialogs(list), list.getString(R.string.consultation_str5)));
    }
}
