package cn.fenvatec.kepu.consultation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseApplication;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.notification.RongNotificationInterface;

import java.util.Locale;

/**
 * 融云推送消息接收器
 */
public class ConsultationPushMessageReceiver extends PushMessageReceiver {
    /**
     * 获取默认的Uri
     *
     * @return Uri
     */
    public static String getDefaultUri() {
        // Used by notifications whose conversation type is neither private nor system.
        return "yl://app/push/default";
    }

    /**
     * 构建系统对话的Uri
     *
     * @param targetId 对话id
     * @param pushData 对话相关数据
     * @return Uri
     */
    public static String buildSysUri(String targetId, String pushData) {
        // Values are URL encoded, so a '&', '=', '#' or '+' inside them does not change how
        // the query parses.
        return String.format(Locale.CHINESE, "yl://app/push/sys?targetId=%s&pushData=%s", Uri.encode(targetId), Uri.encode(pushData));
    }

    /**
     * 构建IM对话的Uri
     *
     * @param targetId 对话id
     * @return Uri
     */
    public static String buildImUri(String targetId) {
        return String.format(Locale.CHINESE, "yl://app/push/im?targetId=%s", targetId);
    }

    /**
     * 显示默认通知栏消息
     *
     * @param ticker       ticker
     * @param title        标题
     * @param content      内容
     */
    private void showDefaultNotification(String ticker,
                                               String title,
                                               String content) {
        // Takes the application context, so the method needs no context from the caller.
        final Context context = BaseApplication.getInstance().getApplicationContext();

        // Request code 1101 matches the notification id below; FLAG_UPDATE_CURRENT makes a
        // matching PendingIntent be updated in place rather than created again.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                1101,
                new Intent(Intent.ACTION_VIEW, Uri.parse(getDefaultUri())),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder;
        // Android O and later post notifications only through a channel, so the builder gets the
        // channel id there; older versions use the constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "FenvaTecKepu");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Ticker, title and text come from the caller; no vibration pattern is set, and
        // auto-cancel removes the notification once it is tapped.
        builder.setTicker(ticker)
                .setVibrate(null)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The earlier notification with id 1101 is cancelled first so the new one is posted
            // afresh rather than updated.
            manager.cancel(1101);
            manager.notify(1101, builder.build());
        }
    }

    /**
     * 显示IM对话的通知栏消息
     *
     * @param ticker       ticker
     * @param title        标题
     * @param content      内容
     * @param targetId     对话id
     */
    private void showImNotification(String ticker,
                                    String title,
                                    String content,
                                    String targetId) {
        final Context context = BaseApplication.getInstance().getApplicationContext();

        // Uses the same 1201 pairing of request code and notification id as the default
        // notification does with 1101.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                1201,
                new Intent(Intent.ACTION_VIEW, Uri.parse(buildImUri(targetId))),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "FenvaTecKepu");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setTicker(ticker)
                .setVibrate(null)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancelling and then notifying under 1201 leaves at most one private-chat
            // notification at a time.
            manager.cancel(1201);
            manager.notify(1201, builder.build());
        }
    }

    /**
     * 显示系统对话的通知栏消息
     *
     * @param ticker 通知栏ticker
     * @param title 通知栏标题
     * @param content 通知栏内容
     * @param targetId 对话id
     * @param pushData 对话相关数据
     */
    public static void showSysNotification(String ticker,
                                            String title,
                                            String content,
                                            String targetId,
                                            String pushData) {
        // Public and static, so it can be called without a receiver instance; otherwise it follows
        // the same steps as the other two builders, using id 2201 and the sys URI.
        final Context context = BaseApplication.getInstance().getApplicationContext();

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                2201,
                new Intent(Intent.ACTION_VIEW, Uri.parse(buildSysUri(targetId, pushData))),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, "FenvaTecKepu");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setTicker(ticker)
                .setVibrate(null)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(2201);
            manager.notify(2201, builder.build());
        }
    }

    /**
     * 第三方推送状态通知
     *
     * @param pushType 推送渠道
     * @param token token
     * @param resultCode 结果码
     */
    @Override
    public void onThirdPartyPushState(String pushType, String token, long resultCode) {
        // Only delegates to the superclass; no local handling is added.
        super.onThirdPartyPushState(pushType, token, resultCode);
    }

    /**
     * 通知消息到达后触发此方法。
     *
     * @param context 上下文
     * @param message 推送消息
     * @return 是否已处理
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        // A null message or empty content returns false without notifying; otherwise every
        // conversation type produces a notification and true is returned.
        if (message == null) return false;
        final String pushContent = message.getPushContent();
        if (TextUtils.isEmpty(pushContent)) return false;
        final String pushData = message.getPushData();
        final RongPushClient.ConversationType type = message.getConversationType();
        if (type == RongPushClient.ConversationType.PRIVATE) {
            // Both the ticker and the content use the push text, and the app name serves as the
            // title.
            showImNotification(pushContent, context.getString(R.string.app_name), pushContent, message.getTargetId());
        } else if (type == RongPushClient.ConversationType.SYSTEM) {
            showSysNotification(pushContent, context.getString(R.string.app_name), pushContent, message.getTargetId(), pushData);
        } else {
            showDefaultNotification(pushContent, context.getString(R.string.app_name), pushContent);
        }
        return true;
    }

    /**
     * 通知消息点击时触发此方法
     *
     * @param context 上下文
     * @param message 推送消息
     * @return 是否已处理
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        if (message == null) return false;
        // 目标id
        final String targetId = message.getTargetId();
        // A click needs both a targetId and push content; if either is empty, nothing is started
        // or removed and false is returned.
        if (TextUtils.isEmpty(targetId)) return false;
        final String pushContent = message.getPushContent();
        if (TextUtils.isEmpty(pushContent)) return false;
        final String pushData = message.getPushData();
        final RongPushClient.ConversationType type = message.getConversationType();
        if (type == RongPushClient.ConversationType.PRIVATE) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildImUri(targetId)));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first avoids an ActivityNotFoundException when no installed
            // activity handles the URI.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } else if (type == RongPushClient.ConversationType.SYSTEM) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSysUri(targetId, pushData)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
        // Runs for every message that passed the checks, including conversation types that started
        // no activity.
        RongNotificationInterface.removeAllNotification(context);
        return true;
    }
}
