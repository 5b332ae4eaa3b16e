// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: clears the push notifications
// shown for this app.
package io.rong.push.notification;

import android.app.NotificationManager;
import android.content.Context;

public class RongNotificationInterface {
    public static void removeAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }
}
