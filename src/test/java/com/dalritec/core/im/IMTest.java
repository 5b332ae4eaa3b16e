/*
 * Runs the IM singleton end to end against an in-process server that starts once for the class.
 * Its address reaches the app through a system property. Each setUp logs in for real over
 * RequestManager and copies uid and token into the app's extra params. It initializes IM only on
 * the first run and registers listeners that turn status changes into short strings and collect
 * received messages. Tests connect through check, which hands IM a factory for the getIMInfos
 * request, and then wait until IM reports connected. tearDown removes both listeners and logs out,
 * so every test starts disconnected with empty lists.
 */
package com.dalritec.core.im;

import static cn.fenvatec.kepu.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.LoginResult;

import com.dalritec.core.base.NetworkTestApp;
import com.dalritec.core.base.result.IMInfoResult;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kepu.server.Server;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.RequestManager;

/**
 * IM as the app uses it, on the RongCloud stand-in (stubs/java/io/rong): connecting with the token that
 * getIMInfos of the replacement server (stubs/server, in-process) returns, the status changes, sending and
 * receiving messages, and an open conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTestApp.class)
public class IMTest {
    /**
     * Shared by all tests of the class and stopped in stopServer.
     */
    private static Server server;
    /**
     * Static, so IM.getInstance().init runs only in the first setUp. Later tests reuse the already
     * initialized singleton.
     */
    private static boolean initialized;

    /**
     * Gets entries such as "connecting", "connected", "offline" and "unread 1" in arrival order.
     * Tests clear it between phases so each assert sees only that phase's events.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Gets every message handed to receiveListener, in arrival order.
     */
    private final List<Message> received = new ArrayList<>();
    /**
     * Each callback only appends its name, or "unread" plus the count, so tests can compare the
     * whole sequence with List.of.
     */
    private final IMStatusChangedListener statusListener = new IMStatusChangedListener() {
        @Override
        public void onIMConnecting() {
            events.add("connecting");
        }

        @Override
        public void onIMConnected() {
            events.add("connected");
        }

        @Override
        public void onIMDisConnected() {
            events.add("disconnected");
        }

        @Override
        public void onIMOffline() {
            events.add("offline");
        }

        @Override
        public void onUnReadMessageCountChanged(int count) {
            events.add("unread " + count);
        }
    };
    private final IMReceiveMessageListener receiveListener = new IMReceiveMessageListener() {
        @Override
        public void onRongMessageReceived(Message message) {
            received.add(message);
        }
    };
    /**
     * Owns the getIMInfos request; it always accepts responses, and its errors become app events.
     */
    private final NetworkTestApp.Owner owner = new NetworkTestApp.Owner();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("kepu.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so no later class picks up the address
        // of a stopped server.
        System.clearProperty("kepu.server");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        NetworkTestApp app = (NetworkTestApp) RuntimeEnvironment.getApplication();
        // logged in as doctor 1001 (IM id doctor_1001), as LoginActivity leaves the session
        Map<String, String> login = new HashMap<>();
        login.put("username", "13800000001");
        login.put("password", "123456");
        login.put("method", "0");
        // A login that fails throws out of setUp, so the test fails before IM is touched.
        LoginResult result = RequestManager.getInstance().execute(
                RequestManager.getInstance().<LoginResult>createRequest(null, AppCBSApi.class, "login", login));
        // Overwrites the previous test's uid and token in the same map.
        app.extra.put("uid", result.getUid());
        app.extra.put("token", result.getToken());
        if (!initialized) {
            IM.getInstance().init(app, "test");
            initialized = true;
        }
        // Added every test and removed in tearDown. Without the removal, earlier tests' lists
        // would keep receiving events.
        IM.getInstance().addStatusChangedListener(statusListener);
        IM.getInstance().addReceiveMessageListener(receiveListener);
    }

    @After
    public void tearDown() {
        IM.getInstance().removeStatusChangedListener(statusListener);
        IM.getInstance().removeReceiveMessageListener(receiveListener);
        // Ends each test disconnected, which the first assert of
        // connectsWithTheServersTokenAndReportsStatusChanges relies on.
        IM.getInstance().logout();
    }

    /** As MainActivity does through ImCallProvider. */
    private void check() {
        // IM gets a factory instead of a ready request, so it decides whether to call getIMInfos
        // at all. A check while already connected only reports the status.
        IM.getInstance().check(owner, new IM.OnCreateCallListener() {
            @Override
            public unnamed.Request<IMInfoResult> onCreateCall() {
                Map<String, String> args = new HashMap<>();
                // The request asks for the IM data of doctor 1001, the user logged in by setUp.
                args.put("doctor_id", "1001");
                return RequestManager.getInstance().createRequest(owner, AppCBSApi.class, "getIMInfos", args);
            }
        });
    }

    private void connect() throws InterruptedException {
        check();
        // Returns only after IM.isConnected holds, so the "connecting" and "connected" events are
        // already recorded when the caller asserts.
        await(IM::isConnected);
    }

    private static Message textFrom(String patient, String text, String extra) {
        // Builds the TextMessage JSON by hand. text goes in as it is, so it must contain no quote
        // or backslash. extra is itself JSON, so it is escaped with JSONObject.quote. Example:
        // text 医生您好 with extra {"userType":1} gives {"content":"医生您好","extra":"{\"userType\":1}"}.
        String json = "{\"content\":\"" + text + "\"" + (extra == null ? "" : ",\"extra\":" + org.json.JSONObject.quote(extra)) + "}";
        // The patient id becomes the message's target id, which the receive test reads back with
        // getTargetId.
        return Message.obtain(patient, Conversation.ConversationType.PRIVATE, new TextMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void connectsWithTheServersTokenAndReportsStatusChanges() throws Exception {
        assertFalse(IM.isConnected());
        connect();
        assertEquals(List.of("connecting", "connected"), events);

        events.clear();
        // Reports the current status again without reconnecting, so exactly one "connected" event
        // follows.
        IM.getInstance().requestConnectionStatus();
        assertEquals(List.of("connected"), events);

        events.clear();
        check();
        assertEquals("a check while connected only reports the status", List.of("connected"), events);

        events.clear();
        // An explicit disconnect yields "disconnected" only, never "offline".
        IM.getInstance().disconnect();
        assertFalse(IM.isConnected());
        assertEquals(List.of("disconnected"), events);

        events.clear();
        // Reconnecting after a disconnect goes through "connecting" again before "connected".
        connect();
        assertEquals(List.of("connecting", "connected"), events);
    }

    @Test
    public void aBadTokenLeavesItOffline() throws Exception {
        // Calls RongIM.connect directly, skipping check and the server's token. The test expects
        // this connection to be refused.
        RongIM.connect("", null);
        // The wait is on the event, since IM.isConnected is false both before and after the
        // attempt.
        await(() -> events.contains("offline"));
        assertEquals(List.of("connecting", "offline"), events);
        assertFalse(IM.isConnected());
    }

    @Test
    public void sendsAndReceivesThroughTheCloud() throws Exception {
        connect();
        // sending as SimpleConversationDetailFragment does
        TextMessage text = TextMessage.obtain("您好，请描述一下症状");
        // The extra is a JSON string. The remote history read below must return it character for
        // character.
        text.setExtra("{\"userType\":2,\"orderNo\":\"A1\"}");
        Message message = Message.obtain("patient_send", Conversation.ConversationType.PRIVATE, text);
        final List<String> sent = new ArrayList<>();
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                sent.add("attached");
            }

            @Override
            public void onSuccess(Message m) {
                sent.add("success");
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                sent.add("error " + errorCode);
            }
        });
        // A size of 2 is reached by either "attached","success" or "attached" followed by an
        // error, and the assert below tells the two apart.
        await(() -> sent.size() == 2);
        assertEquals(List.of("attached", "success"), sent);
        assertEquals(Message.SentStatus.SENT, message.getSentStatus());
        // Local history holds the very Message instance that was sent.
        assertEquals(List.of(message), RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_send", 10));

        // cleared locally (as SimpleConversationDetailFragment does on opening), the cloud still has it
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "patient_send", null);
        // Clearing local history takes effect at once, before any callback.
        assertTrue(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_send", 10).isEmpty());
        final List<Message> remote = new ArrayList<>();
        RongIMClient.getInstance().getRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_send", 0, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        remote.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        // The remote fetch answers asynchronously. onError is empty, so a failure leaves remote
        // empty and the wait unmet.
        await(() -> !remote.isEmpty());
        assertEquals("{\"userType\":2,\"orderNo\":\"A1\"}", ((TextMessage) remote.get(0).getContent()).getExtra());

        // a patient's message, delivered by the cloud from another thread
        events.clear();
        // Delivers from another thread, and join makes sure the hand-off has happened before the
        // test waits for the listener.
        Thread patient = new Thread(() -> RongIMClient.deliverMessage(textFrom("patient_recv", "医生您好", "{\"userType\":1}"), "医生您好", null));
        patient.start();
        patient.join();
        await(() -> !received.isEmpty());
        Message in = received.get(0);
        assertEquals(Message.MessageDirection.RECEIVE, in.getMessageDirection());
        assertEquals("patient_recv", in.getTargetId());
        assertEquals("医生您好", ((TextMessage) in.getContent()).getContent());
        // The unread count is reported after the message arrives. Printing events shows what was
        // reported if it is missing.
        assertTrue(events.toString(), events.contains("unread 1"));
    }

    @Test
    public void messagesSentWhileOfflineComeAsAPushAndArriveOnConnect() throws Exception {
        connect();
        // Disconnected first, so the delivery below cannot reach receiveListener.
        IM.getInstance().disconnect();
        RongIMClient.deliverMessage(textFrom("patient_offline", "在吗", null), "在吗", null);
        // Runs pending main-thread work, so any delivery posted there would already be in received
        // before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        // meanwhile it came as a push, which the app's ConsultationPushMessageReceiver shows
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's text equals the push content given to deliverMessage.
        assertEquals("在吗", shadowOf(notifications).getNotification(1201).extras.getString(Notification.EXTRA_TEXT));
        connect();
        // After reconnecting, the held message arrives exactly once.
        await(() -> received.size() == 1);
        assertEquals("在吗", ((TextMessage) received.get(0).getContent()).getContent());
    }

    @Test
    public void anOpenConversationShowsWhatIsSentAndReceived() throws Exception {
        connect();
        // The fragment reads the conversation target from the intent's targetId query parameter,
        // as the getTargetId assert confirms.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.fenvatec.kepu/conversation/private?targetId=patient_open"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ConversationFragment fragment = new ConversationFragment();
        // commitNow attaches the fragment synchronously, so its view and list adapter exist on the
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        assertEquals("patient_open", fragment.getTargetId());
        ListView list = (ListView) fragment.getView().findViewById(io.rong.imkit.R.id.rc_list);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        assertEquals(0, adapter.getCount());

        RongIMClient.deliverMessage(textFrom("patient_open", "头疼三天了", null), "头疼三天了", null);
        await(() -> adapter.getCount() == 1);
        // The last event is "unread 0": a message that arrives in the open conversation is counted
        // as read.
        assertTrue("an open conversation's messages count as read", events.get(events.size() - 1).equals("unread 0"));
        View row = adapter.getView(0, null, list);
        TextView text = (TextView) row.findViewById(android.R.id.text1);
        assertEquals("头疼三天了", text.getText().toString());

        Message reply = Message.obtain("patient_open", Conversation.ConversationType.PRIVATE, TextMessage.obtain("多喝水，注意休息"));
        RongIM.getInstance().sendMessage(reply, null, null, null);
        // The outgoing message is already row 1 before sending completes, and it is the same
        // instance.
        assertEquals(2, adapter.getCount());
        assertSame(reply, adapter.getItem(1).getMessage());
        await(() -> reply.getSentStatus() == Message.SentStatus.SENT);

        IM.getInstance().disconnect();
        Message failed = Message.obtain("patient_open", Conversation.ConversationType.PRIVATE, TextMessage.obtain("还在吗"));
        RongIM.getInstance().sendMessage(failed, null, null, null);
        // Sent while disconnected, the message ends FAILED, and its row then shows rc_warning.
        await(() -> failed.getSentStatus() == Message.SentStatus.FAILED);
        View failedRow = adapter.getView(2, null, list);
        assertEquals(View.VISIBLE, failedRow.findViewById(io.rong.imkit.R.id.rc_warning).getVisibility());
    }
}
