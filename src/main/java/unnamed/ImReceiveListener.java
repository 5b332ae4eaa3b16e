/*
 * Application-wide IM receive listener that only logs each incoming message.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;

import com.dalritec.core.im.IMReceiveMessageListener;

import io.rong.imlib.model.Message;

/**
 * The application's IM receive listener, registered for the app's lifetime; screens add their own.
 */
public class ImReceiveListener implements IMReceiveMessageListener {
    final YLApplication app;

    public ImReceiveListener(YLApplication app) {
        this.app = app;
    }

    @Override
    public void onRongMessageReceived(Message message) {
        // Logs the target id and the content's encoded bytes, turned into text with the default
        // charset.
        Logger.debug("YLApplication", "IM message from " + message.getTargetId() + ": " + new String(message.getContent().encode()));
    }
}
