/*
 * Queues bridge messages onto a Handler's looper. When each message is handled there, its handler
 * name and payload go to the chosen callback. registerHandler fills a name-to-callback map that
 * handleMessage later reads on the looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers bridge messages on its looper to the JsCallback registered under the message's handler
 * name, or to the message's own callback when it has one.
 */
public class BridgeHandler extends Handler {
    /**
     * Plain HashMap: registering the same name again replaces the earlier callback.
     */
    private final Map<String, JsCallback> callbacks = new HashMap<>();

    public BridgeHandler(Looper looper) {
        super(looper);
    }

    public void registerHandler(String handlerName, JsCallback callback) {
        callbacks.put(handlerName, callback);
    }

    public void dispatch(JsBridgeMessage message) {
        sendMessage(obtainMessage(0, message));
    }

    @Override
    public void handleMessage(Message msg) {
        JsBridgeMessage message = (JsBridgeMessage) msg.obj;
        JsCallback callback = message.responseCallback != null
                ? message.responseCallback : callbacks.get(message.handlerName);
        // A message with no response callback and an unregistered name is dropped with no error.
        if (callback != null) callback.handleBridgeEvent(message.handlerName, message.payload);
    }
}
