/*
 * Builds the adapter with a listener that logs each message's pair as "userType/adminType", feeds
 * it three text messages through add and addCollection, and then checks which rows remain and how
 * the first row is drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.dalritec.core.im.TextMessage;
import com.dalritec.core.im.TextMessageItemProvider;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dalritec.core.base.NetworkTestApp;

/**
 * The consultation's message list: messages the doctor's side marks userType 3 and sends itself stay
 * hidden, every message's (userType, adminType) is reported, and rows draw the app's avatars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTestApp.class)
public class ConsultationMessageAdapterTest {
    /**
     * JSONObject.quote turns the extra into a JSON string, so the content holds the extra as
     * escaped text, not as a nested object.
     */
    private static UIMessage text(String extra, Message.MessageDirection direction) {
        String json = "{\"content\":\"hi\",\"extra\":" + org.json.JSONObject.quote(extra) + "}";
        Message message = Message.obtain("patient_a", Conversation.ConversationType.PRIVATE,
                new TextMessage(json.getBytes(StandardCharsets.UTF_8)));
        message.setMessageDirection(direction);
        return UIMessage.obtain(message);
    }

    @Test
    public void hidesSelfSentAdminMessagesAndReportsTypes() {
        // The client is initialised and the TextMessage provider registered before any row is
        // drawn.
        RongIM.init(RuntimeEnvironment.getApplication(), "test");
        RongIM.registerMessageTemplate(new TextMessageItemProvider());
        final List<String> types = new ArrayList<>();
        ConsultationMessageAdapter adapter = new ConsultationMessageAdapter(RuntimeEnvironment.getApplication(), "",
                new ConsultationMessageAdapter.MessageTypeListener() {
                    @Override
                    public void onUserTypeChanged(int userType, int adminType) {
                        types.add(userType + "/" + adminType);
                    }
                });
        // The extra has no adminType, and the listener receives 0 for it.
        UIMessage patient = text("{\"userType\":1}", Message.MessageDirection.RECEIVE);
        UIMessage hidden = text("{\"userType\":3,\"adminType\":4}", Message.MessageDirection.SEND);
        UIMessage admin = text("{\"userType\":3,\"adminType\":3}", Message.MessageDirection.RECEIVE);
        adapter.add(patient);
        adapter.addCollection(Arrays.asList(hidden, admin));
        // Only the sent userType 3 message is left out, so two rows remain and admin moves up to
        // index 1.
        assertEquals(2, adapter.getCount());
        assertSame(admin, adapter.getItem(1));
        // The listener hears all three messages in the order they were added, including the hidden
        // one.
        assertEquals(Arrays.asList("1/0", "3/4", "3/3"), types);

        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // A received message is drawn with its left side shown and its right side gone.
        assertEquals(View.VISIBLE, row.findViewById(io.rong.imkit.R.id.con_rc_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(io.rong.imkit.R.id.con_rc_right).getVisibility());
    }
}
