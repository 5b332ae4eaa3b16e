/*
 * Runs the consultation conversation fragment against a RongIM session connected directly, without
 * the server, in each setUp and logged out in each tearDown. The standalone test puts one earlier
 * message in the cloud and then opens the fragment. The list must start empty and fill from the
 * cloud history once main-looper time passes. Text typed in the fragment's own input bar must be
 * sent trimmed, carrying the extra from the host's listener, with the send and success callbacks
 * in that order. DetailActivity checks the same hooks through the activity's protected overrides.
 */
package com.dalritec.core.im;

import static cn.fenvatec.kepu.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.NetworkTestApp;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseFragmentPresenter;

/**
 * The consultation's conversation screen part from core/im: its own input bar sends TextMessages with the
 * extra the host makes, the host hears of the send and its success, and on opening it shows the cloud's
 * history of the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTestApp.class)
public class SimpleConversationDetailFragmentTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // tearDown logs out, so init, registration and connect are repeated for every test. setUp
        // returns only once the status is CONNECTED.
        RongIM.init(RuntimeEnvironment.getApplication(), "test");
        RongIM.registerMessageType(TextMessage.class);
        RongIM.registerMessageTemplate(new TextMessageItemProvider());
        RongIM.connect("token", null);
        await(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @After
    public void tearDown() {
        RongIM.getInstance().logout();
    }

    @Test
    public void sendsFromItsInputBarAndShowsTheCloudsHistory() throws Exception {
        // an earlier message of the conversation, kept by the cloud
        RongIMClient.deliverMessage(Message.obtain("patient_detail", Conversation.ConversationType.PRIVATE,
                new TextMessage("{\"content\":\"之前的问题\"}".getBytes())), null, null);
        // Runs queued main-thread work so the earlier message is stored before the screen opens
        // and clears its local copy.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.fenvatec.kepu/conversation/private?targetId=patient_detail"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        SimpleConversationDetailFragment fragment = new SimpleConversationDetailFragment();
        // The hosts are set before the fragment is attached, so they are in place once its views
        // exist.
        fragment.setIMCreateMessageExtraListener(new IMCreateMessageExtraListener() {
            @Override
            public String onCreateIMMessageExtra(MessageContent messageContent) {
                return "{\"userType\":2,\"orderNo\":\"A1\"}";
            }
        });
        fragment.setIMSendMessageListener(new IMSendMessageListener() {
            @Override
            public void onIMSendMessage(Message message) {
                events.add("send " + ((TextMessage) message.getContent()).getContent());
            }

            @Override
            public void onIMSendMessageSuccess(Message message) {
                events.add("success " + ((TextMessage) message.getContent()).getContent());
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(io.rong.imkit.R.id.rc_list);
        final MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        assertEquals("the local copy is cleared on opening", 0, adapter.getCount());
        // The input bar starts hidden and appears only after
        // updateConsultationInputBarVisibility(true).
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rc_extension).getVisibility());
        // Advances the main looper by 300 ms so that delayed work posted on opening runs. The
        // await then waits for the cloud history to fill the list.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        await(() -> adapter.getCount() == 1);
        assertEquals("之前的问题", ((TextMessage) adapter.getItem(0).getContent()).getContent());

        fragment.updateConsultationInputBarVisibility(true);
        View send = fragment.getView().findViewById(R.id.custom_rc_send_toggle);
        // Send stays disabled while the edit text is empty.
        assertFalse(send.isEnabled());
        ((EditText) fragment.getView().findViewById(R.id.custom_rc_edit_text)).setText("  请问发烧几天了？ ");
        assertTrue(send.isEnabled());
        send.performClick();
        // The sent message appears at once as row 1, after the history row.
        assertEquals(2, adapter.getCount());
        Message sent = adapter.getItem(1).getMessage();
        assertEquals("请问发烧几天了？", ((TextMessage) sent.getContent()).getContent());
        assertEquals("{\"userType\":2,\"orderNo\":\"A1\"}", ((TextMessage) sent.getContent()).getExtra());
        await(() -> events.size() == 2);
        assertEquals(List.of("send 请问发烧几天了？", "success 请问发烧几天了？"), events);
        // With count 1, local history returns its newest message, the same instance the adapter
        // shows.
        assertSame(sent, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_detail", 1).get(0));
    }

    /** The consultation screen's shape: BaseConversationDetailActivity with the app's extra and send hooks. */
    public static class DetailActivity extends BaseConversationDetailActivity<BaseFragmentPresenter> {
        final List<String> events = new ArrayList<>();

        @Override
        protected String onCreateMessageExtra(MessageContent messageContent) {
            return "{\"userType\":2}";
        }

        @Override
        protected void onSendMessage(Message message) {
            events.add("send");
        }

        @Override
        protected void onSendMessageSuccess(Message message) {
            events.add("success");
        }

        @Override
        protected void onRootFragmentViewCreated(View view, Bundle savedInstanceState) {
            events.add("viewCreated");
        }
    }

    @Test
    public void theDetailActivityHostsItAndMakesTheExtra() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://cn.fenvatec.kepu/conversation/private?targetId=patient_host"));
        final DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // setup() runs the activity lifecycle, so the root fragment's view already exists before
        // anything is typed.
        assertEquals(List.of("viewCreated"), activity.events);
        activity.updateConsultationInputBarVisibility(true);
        ((EditText) activity.findViewById(R.id.custom_rc_edit_text)).setText("好的");
        activity.findViewById(R.id.custom_rc_send_toggle).performClick();
        // Waits for the two send callbacks on top of viewCreated.
        await(() -> activity.events.size() == 3);
        assertEquals(List.of("viewCreated", "send", "success"), activity.events);
        Message sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "patient_host", 1).get(0);
        // The stored message carries exactly this activity's extra.
        assertEquals("{\"userType\":2}", ((TextMessage) sent.getContent()).getExtra());
    }
}
