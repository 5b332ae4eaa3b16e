// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the push client. The stand-in's
// pushes come from the in-process cloud (RongIMClient.deliverMessage), so a click is recorded here.
package io.rong.push;

import io.rong.common.RLog;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE, SYSTEM
    }

    public static void recordNotificationEvent(String pushId) {
        RLog.i("RongPushClient", "notification clicked: " + pushId);
    }
}
