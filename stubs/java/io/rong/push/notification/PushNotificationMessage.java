// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: a push the cloud sends to this
// device for a message it could not deliver directly.
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.push.RongPushClient;

public class PushNotificationMessage implements Parcelable {
    private final String pushId;
    private final String pushContent;
    private final String pushData;
    private final RongPushClient.ConversationType conversationType;
    private final String targetId;

    public PushNotificationMessage(String pushId, String pushContent, String pushData,
                                   RongPushClient.ConversationType conversationType, String targetId) {
        this.pushId = pushId;
        this.pushContent = pushContent;
        this.pushData = pushData;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushId);
        dest.writeString(pushContent);
        dest.writeString(pushData);
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
    }

    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        @Override
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source.readString(), source.readString(), source.readString(),
                    RongPushClient.ConversationType.valueOf(source.readString()), source.readString());
        }

        @Override
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
