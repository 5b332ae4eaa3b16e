/*
 * Checks that BasicBridge parses the JSON text a page sends and dispatches it through the
 * handler's looper. A handlerName that was registered reaches its callback with the payload passed
 * on as text. Unknown names and input that is not JSON are dropped without throwing.
 * onJsMessageWithCallback sends the message to the callback it is given instead of a registered
 * one.
 */
package com.dalritec.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.BridgeHandler;
import unnamed.JsCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicBridgeTest {

    @Test
    public void pageMessagesReachTheHandlerRegisteredUnderTheirName() {
        final List<String> events = new ArrayList<>();
        BridgeHandler handler = new BridgeHandler(Looper.getMainLooper());
        handler.registerHandler("share", new JsCallback() {
            @Override
            public void handleBridgeEvent(String event, String jsonData) {
                events.add(event + " " + jsonData);
            }
        });
        BasicBridge bridge = new BasicBridge(handler, false);

        bridge.onJsMessage("{\"handlerName\":\"share\",\"payload\":{\"id\":7}}");
        bridge.onJsMessage("{\"handlerName\":\"unknown\"}");
        bridge.onJsMessage("not json");
        // Nothing has arrived yet, so dispatch is posted to the main looper rather than run inside
        // onJsMessage.
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the registered name got through, and the payload object comes back serialized as
        // {"id":7}.
        assertEquals(Arrays.asList("share {\"id\":7}"), events);

        bridge.onJsMessageWithCallback("{\"handlerName\":\"index\",\"payload\":\"home\"}", new JsCallback() {
            @Override
            public void handleBridgeEvent(String event, String jsonData) {
                events.add("own " + event + " " + jsonData);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // A string payload arrives without quotes ("home"). It sits at index 1 because index 0
        // still holds the share event.
        assertEquals("own index home", events.get(1));
    }
}
