/*
 * Drives the in-app web page that a system push opens, through its JavaScript bridge. Share data
 * sent from the page opens a share sheet whose copy and QQ buttons act on it, a red-packet push
 * keeps its full address, and the answer and index bridge messages start the matching screens.
 * Every test logs the doctor in and disconnects IM so the pushed message becomes system
 * notification 2201, then opens that notification's intent with ConsultationTest.open. The bridge
 * is the JavaScript interface named YLApp, and the conversations RongIMClient keeps are cleared
 * after each test.
 */
package cn.fenvatec.kepu.base;

import static cn.fenvatec.kepu.consultation.ConsultationTest.dialogs;
import static cn.fenvatec.kepu.consultation.ConsultationTest.notification;
import static cn.fenvatec.kepu.consultation.ConsultationTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;
import cn.fenvatec.kepu.consultation.ConsultationTest;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.dalritec.core.bridge.BasicBridge;
import com.dalritec.core.im.IM;
import com.dalritec.core.im.TextMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AnswerMethod;

/** The web tests stay in this class: unnamed.WebUrls builds its addresses once per sandbox. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebTest extends ServerCase {
    /**
     * Clearing after every test keeps this test's pushed system messages out of the next test in
     * this class.
     */
    @After
    public void forgetConversations() {
        ConsultationTest.forgetConversationsOfTheImStandIn();
    }

    @Test
    public void aPushedPageSharesThroughTheSheetAndCopiesTheLink() throws Exception {
        Activity page = openConsultPageFromPush();
        WebView web = page.findViewById(R.id.web_view);
        // The loaded URL is parsed so the path and the uid can be checked regardless of query
        // order; uid must equal the logged-in user's uid.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/web/consult", url.getPath());
        assertEquals(SP.getInstance().getUserAuthInfo().getUid(), url.getQueryParameter("uid"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" fenvatec-android-browser"));

        // A share with sharelink and title: after the sheet shows, Copy puts exactly the sharelink
        // on the clipboard, and the web view's last loaded URL is then the tip_text_x string.
        bridge(web).onJsMessage("{\"handlerName\":\"share\",\"payload\":{\"sharelink\":\"http://share.example/p\",\"title\":\"T\"}}");
        // Idling lets the dialog fragment show; dialogs(page) returns null while none is showing
        // and the click would throw.
        AppRun.idle(1000);
        dialogs(page).findViewById(R.id.share_copy).performClick();
        AppRun.idle(500);
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/p", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.tip_text_x), shadowOf(web).getLastLoadedUrl());

        // Without share data the page's share asks the server for the doctor's invitation.
        bridge(web).onJsMessage("{\"handlerName\":\"share\"}");
        AppRun.idle(1500);
        dialogs(page).findViewById(R.id.share_copy).performClick();
        AppRun.idle(500);
        // The page sent no payload, so this link, the server's base followed by /web/doctor/1001,
        // can only come from the server's reply.
        assertEquals(AppRun.server.base() + "/web/doctor/1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aRedPacketPushOpensItsWholeAddress() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        IM.getInstance().disconnect();
        // The address goes out as the push data; the opened page must receive it unchanged, query
        // string included, as BaseWebFragment.LoadUrl in its args.
        String address = AppRun.server.base() + "/web/help?from=push&id=1";
        RongIMClient.deliverMessage(Message.obtain("fenvatec_hongbao", Conversation.ConversationType.SYSTEM,
                TextMessage.obtain("红包到了")), "红包到了", address);
        AppRun.idle(500);
        // System pushes post under notification id 2201, the same id openConsultPageFromPush
        // reads.
        Activity page = open(shadowOf(notification(2201).contentIntent).getSavedIntent());
        assertEquals(address, page.getIntent().getBundleExtra("args").getString("BaseWebFragment.LoadUrl"));
    }

    @Test
    public void thePagesBridgeOpensTheAppsScreensAndIgnoresWhatItCannotRead() throws Exception {
        Activity page = openConsultPageFromPush();
        BasicBridge bridge = bridge((WebView) page.findViewById(R.id.web_view));
        // A payload that is not valid JSON and an index type the bridge does not know must both be
        // dropped; the null check below proves neither started an activity.
        bridge.onJsMessage("{\"handlerName\":\"answer\",\"payload\":\"{type:\"}");
        bridge.onJsMessage("{\"handlerName\":\"index\",\"payload\":{\"type\":\"elsewhere\"}}");
        AppRun.idle(500);
        assertNull(shadowOf(page).getNextStartedActivity());

        // Type voice reaches WSQuestionListFragment with AnswerMethod.VOICE in its args under the
        // key AnswerMethod.
        bridge.onJsMessage("{\"handlerName\":\"answer\",\"payload\":{\"type\":\"voice\"}}");
        AppRun.idle(500);
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(WSQuestionListFragment.class.getName(), answer.getStringExtra("fragment"));
        assertEquals(AnswerMethod.VOICE, answer.getBundleExtra("args").getSerializable("AnswerMethod"));

        // Type fw_list opens the consultation list screen.
        bridge.onJsMessage("{\"handlerName\":\"index\",\"payload\":{\"type\":\"fw_list\"}}");
        AppRun.idle(500);
        assertEquals(ConsultationListFragment.class.getName(), shadowOf(page).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void qqShareHandsThePageToQqAndSaysSoWhenQqIsMissing() throws Exception {
        Activity page = openConsultPageFromPush();
        BasicBridge bridge = bridge((WebView) page.findViewById(R.id.web_view));
        String share = "{\"handlerName\":\"share\",\"payload\":{\"sharelink\":\"http://share.example/q\",\"title\":\"Q\"}}";
        bridge.onJsMessage(share);
        AppRun.idle(1000);
        // No installed package handles the QQ share yet, so the click ends in a dialog saying QQ
        // is not installed.
        dialogs(page).findViewById(R.id.share_qq).performClick();
        AppRun.idle(1000);
        assertNotNull(AppRun.withText(dialogs(page), "QQ is not installed"));

        // Registers an activity with a VIEW filter for the mqqapi scheme so the package manager
        // now resolves the share; the share is sent again to open a fresh sheet.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqapi");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(qq, filter);
        bridge.onJsMessage(share);
        AppRun.idle(1000);
        dialogs(page).findViewById(R.id.share_qq).performClick();
        AppRun.idle(1000);
        // The share is started for a result, and its data and extras carry the page's link and
        // title.
        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("mqqapi://share/to_fri", sent.intent.getDataString());
        assertEquals("http://share.example/q", sent.intent.getStringExtra("targetUrl"));
        assertEquals("Q", sent.intent.getStringExtra("title"));
        // Feeding back a result that holds an error code and message must show that message in a
        // dialog.
        shadowOf(page).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("key_error_code", -6).putExtra("key_error_msg", "分享失败"));
        AppRun.idle(500);
        assertNotNull(AppRun.withText(dialogs(page), "分享失败"));
    }

    /** The doctor, away from the app, taps the system push that announces the consult campaign. */
    static Activity openConsultPageFromPush() throws Exception {
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        // Disconnecting first makes the delivered message surface as a system notification, which
        // the test then taps.
        IM.getInstance().disconnect();
        RongIMClient.deliverMessage(Message.obtain("fenvatec_consult_activity", Conversation.ConversationType.SYSTEM,
                TextMessage.obtain("义诊活动开始了")), "义诊活动开始了", "");
        AppRun.idle(500);
        Intent tap = shadowOf(notification(2201).contentIntent).getSavedIntent();
        assertEquals("yl://app/push/sys?targetId=fenvatec_consult_activity&pushData=", tap.getDataString());
        return open(tap);
    }

    /**
     * Tests call onJsMessage on this object to act as the page.
     */
    static BasicBridge bridge(WebView web) {
        return (BasicBridge) shadowOf(web).getJavascriptInterface("YLApp");
    }
}
