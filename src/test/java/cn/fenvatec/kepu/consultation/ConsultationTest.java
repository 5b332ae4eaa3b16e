/*
 * Covers a doctor's consultation from push to answer and provides the helpers the other
 * consultation and web tests share. The usual path is to log in, disconnect IM, deliver a patient
 * message so a notification appears, and open its tap intent with open, which follows any
 * activities started on the way. The patient's list row is then clicked through clickUp to reach
 * ConsultationDetailActivity. Server state is read back through AppRun.server.rows, messages
 * through RongIMClient's history and dialogs through the support fragment manager, and
 * conversations are cleared after each test.
 */
package cn.fenvatec.kepu.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import com.dalritec.core.im.IM;
import com.dalritec.core.im.TextMessage;
import com.dalritec.core.im.TextMultiImageMessage;
import com.dalritec.core.im.TextMultiImagePreviewActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsultationTest extends ServerCase {
    @After
    public void forgetConversations() {
        forgetConversationsOfTheImStandIn();
    }

    @Test
    public void aPatientsPushLeadsToTheConsultationWhichTheDoctorAcceptsAndAnswers() throws Exception {
        // Before accepting, the input bar is hidden and the tip counts down the time left to
        // accept; the pattern allows any text between the number and 秒.
        Activity detail = openConsultation(openListFromPush(), "王女士");
        assertFalse(detail.findViewById(R.id.custom_rc_edit_text).isShown());
        TextView tip = detail.findViewById(R.id.consultation_detail_top_tip_label);
        assertTrue(tip.getText().toString(), tip.getText().toString().matches("请在\\d+.*秒内接诊，超时将自动退款"));

        // Accept opens a confirm dialog whose consultation_tip34 button confirms; the server row
        // then shows accepts_state 2, the input bar appears and the tip switches to the
        // consultation's remaining time.
        detail.findViewById(R.id.consultation_detail_top_tip_action_ok).performClick();
        AppRun.idle(500);
        AppRun.withText(dialogs(detail), detail.getString(R.string.consultation_tip34)).performClick();
        AppRun.idle(1500);
        assertEquals("2", AppRun.server.rows("consultations", "id", "3001").get(0).get("accepts_state").getAsString());
        assertTrue(detail.findViewById(R.id.custom_rc_edit_text).isShown());
        assertTrue(tip.getText().toString(), tip.getText().toString().matches("问诊剩余时间：\\d+.*秒"));

        AppRun.type(detail, R.id.custom_rc_edit_text, "建议复查血压");
        detail.findViewById(R.id.custom_rc_send_toggle).performClick();
        AppRun.idle(1000);
        // Reads up to 5 messages of the private conversation with patient_2001 and takes the
        // list's last entry as the one just sent, whose extra carries userType 2 and the order
        // number.
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_2001", 5);
        TextMessage last = (TextMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("建议复查血压", last.getContent());
        assertEquals("{\"userType\":2,\"orderNo\":\"FW202612150001\"}", last.getExtra());

        // The patient's pictures arrive in the open conversation; tapping one previews it.
        String json = "{\"content\":\"检查单\",\"imageUrls\":[\"" + AppRun.server.base() + "/img/100x100/ff0000.png\"]}";
        // The TextMultiImageMessage is built from JSON bytes holding the text and one image URL
        // served by the test server.
        Message pictures = Message.obtain("patient_2001", Conversation.ConversationType.PRIVATE, new TextMultiImageMessage(json.getBytes(StandardCharsets.UTF_8)));
        pictures.setSenderUserId("patient_2001");
        RongIMClient.deliverMessage(pictures, null, null);
        AppRun.idle(1000);
        ListView messages = detail.findViewById(io.rong.imkit.R.id.rc_list);
        // The newest row is the list's last child; clicking its first image starts the preview
        // activity.
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.image0).performClick();
        Activity preview = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(TextMultiImagePreviewActivity.class, preview.getClass());
    }

    @Test
    public void theListsMenuReconnectsImThroughTheMainScreenAndOpensTheConversationList() throws Exception {
        Activity list = openListFromPush();
        Toolbar toolbar = AppRun.find(list.getWindow().getDecorView(), Toolbar.class);
        // While IM is connected the menu has no reconnect item; it must appear within 200 ms of
        // the disconnect and vanish once the reconnect action has connected again.
        assertNull(toolbar.getMenu().findItem(R.id.menu_id_reconnection));
        IM.getInstance().disconnect(); // the connection drops
        AppRun.idle(200);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_id_reconnection));

        toolbar.getMenu().performIdentifierAction(R.id.menu_id_reconnection, 0);
        AppRun.idle(1500);
        assertTrue(IM.isConnected());
        assertNull(toolbar.getMenu().findItem(R.id.menu_id_reconnection));

        // Help opens the IM's conversation list, which holds the patient's conversation.
        toolbar.getMenu().performIdentifierAction(R.id.menu_id_help, 0);
        Activity conversations = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ConsultationListActivity.class, conversations.getClass());
        assertNotNull(AppRun.withText(conversations.getWindow().getDecorView(), "医生您好"));
    }

    /**
     * Logs the doctor in (IM connects), leaves the app (MainActivity.onDestroy disconnects IM), lets the patient
     * of consultation 3001 write, taps the push notification and returns the consultation list it opens.
     */
    public static Activity openListFromPush() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // Logging in must connect IM; disconnecting then makes the next patient message arrive as
        // notification 1201.
        assertTrue(IM.isConnected());
        IM.getInstance().disconnect();
        // The second argument is the push text shown in the notification, naming the patient.
        RongIMClient.deliverMessage(patientMessage("patient_2001", "医生您好"), "王女士：医生您好", null);
        AppRun.idle(500);
        Intent tap = shadowOf(notification(1201).contentIntent).getSavedIntent();
        assertEquals("yl://app/push/im?targetId=patient_2001", tap.getDataString());
        Activity list = open(tap);
        assertTrue(IM.isConnected());
        return list;
    }

    /**
     * Finds the row showing the patient's name, clicks its item_action button and opens the
     * activity that click started, failing unless that is ConsultationDetailActivity.
     */
    public static Activity openConsultation(Activity list, String name) throws Exception {
        clickUp(AppRun.withText(list.getWindow().getDecorView(), name), R.id.item_action);
        Activity detail = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ConsultationDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The IM stand-in outlives the test (the sandbox keeps statics): other tests count unread messages afresh. */
    public static void forgetConversationsOfTheImStandIn() {
        // Clears the messages of every conversation RongIMClient currently lists.
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            RongIMClient.getInstance().clearMessages(c.getConversationType(), c.getTargetId(), null);
        }
    }

    /**
     * Tests read the returned notification's contentIntent to get the intent a tap would send.
     */
    public static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /**
     * Builds a private text message whose target and sender are the same id, as a message written
     * by that patient.
     */
    public static Message patientMessage(String from, String text) {
        Message m = Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        m.setSenderUserId(from);
        return m;
    }

    /** Opens an intent (implicit ones resolved as Android does) and follows the activities it starts. */
    public static Activity open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Setting the class name makes the intent explicit so buildActivity starts that class with
        // the intent's data and extras.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup drives the activity through create, start and resume until visible; the 3 s idle
        // lets posted work and server replies finish.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        AppRun.idle(3000);
        // If the new activity started another, recursion opens that one too, so the caller gets
        // the last screen of the chain; peeking leaves the intent queued until the recursive call
        // takes it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null ? activity : open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    public static View dialogs(Activity activity) {
        // Returns the decor view of the first support DialogFragment that has a dialog, or null
        // when none does; an activity that is not a FragmentActivity fails the cast.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
                return ((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Clicks the view with the id in the nearest parent of the given view that has one. */
    public static void clickUp(View view, int id) {
        while (view.findViewById(id) == null) view = (View) view.getParent();
        // The loop above climbs until an ancestor contains the id, and a missing id makes it run
        // off the top of the tree and throw; the 500 ms idle lets the click's effects settle.
        view.findViewById(id).performClick();
        AppRun.idle(500);
    }
}
