// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: a message of a conversation. It
// parcels its content as the content's class name and encoded bytes, and unparcels it through that class's
// byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, SENT, FAILED, RECEIVED
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    private String senderUserId;
    private SentStatus sentStatus = SentStatus.SENDING;
    private long sentTime;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.name());
        dest.writeString(targetId);
        dest.writeInt(messageId);
        dest.writeString(messageDirection.name());
        dest.writeString(senderUserId);
        dest.writeString(sentStatus.name());
        dest.writeLong(sentTime);
        dest.writeString(content.getClass().getName());
        dest.writeByteArray(content.encode());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            Message message = new Message();
            message.conversationType = Conversation.ConversationType.valueOf(source.readString());
            message.targetId = source.readString();
            message.messageId = source.readInt();
            message.messageDirection = MessageDirection.valueOf(source.readString());
            message.senderUserId = source.readString();
            message.sentStatus = SentStatus.valueOf(source.readString());
            message.sentTime = source.readLong();
            String type = source.readString();
            byte[] data = source.createByteArray();
            try {
                message.content = (MessageContent) Class.forName(type).getConstructor(byte[].class).newInstance((Object) data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot decode " + type, e);
            }
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
