/*
 * Reacts to push broadcasts whose data URI uses the rong scheme: it reads the pushId, pushContent
 * and extra query values, reports the id to RongPushClient.recordNotificationEvent, and logs all
 * three. Any other intent is ignored.
 */
package cn.fenvatec.kepu.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.push.RongPushClient;

import unnamed.Logger;

/**
 * 融云推送消息统计接收器
 */
public class ConsultationPushNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        handlePushIntent(intent);
    }

    /**
     * 处理intent
     * @param intent intent
     */
    private void handlePushIntent(Intent intent) {
        // A missing intent, a missing data URI or another scheme ends the call early.
        if (intent == null || intent.getData() == null || !intent.getData().getScheme().equals("rong")) return;

        Uri uri = intent.getData();
        String id = uri.getQueryParameter("pushId");
        String content = uri.getQueryParameter("pushContent");
        String extra = uri.getQueryParameter("extra");
        RongPushClient.recordNotificationEvent(id);
        Logger.debug("ConsultationPushNotificationReceiver", "id:" + id + "; content:" + content + "; extra:" + extra);
    }
}
