// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's entry point. It
// registers content types and their item providers, connects through RongIMClient, sends (the message
// shows in its open conversation at once and changes there with its sending state), passes received
// messages to the open conversation views and then to the app's listener, reports the unread count, and
// opens the conversation list (rong://<package>/conversationlist) and a conversation
// (rong://<package>/conversation/<type>?targetId=...) through the activities the app's manifest gives
// those URIs.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RongIM {
    public interface ConversationBehaviorListener {
        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationClickListener {
        boolean onMessageLinkClick(Context context, String link, Message message);
    }

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final RongIM instance = new RongIM();

    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<>();

    public static RongIM getInstance() {
        return instance;
    }

    /** The stand-in's cloud runs in this process, so the app key selects nothing. */
    public static void init(Context context, String appKey) {
        RongContext.getInstance().init(context);
        RongIMClient.init(context);
        // Only image and location contents are registered here, while the kit registers its
        // built-in content types, text and voice among them, on its own at init.
        registerMessageType(ImageMessage.class);
        registerMessageType(LocationMessage.class);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                RongContext.getInstance().notifyMessageChanged(message);
                instance.notifyUnreadCount();
                return instance.receiveMessageListener != null && instance.receiveMessageListener.onReceived(message, left);
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.getInstance().conversationBehaviorListener = listener;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        RongContext.getInstance().conversationClickListener = listener;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /** The observer hears the current count at once and every change after. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.add(observer);
        observer.onCountChanged(RongIMClient.getInstance().getTotalUnreadCount());
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        notifyUnreadCount();
    }

    private void notifyUnreadCount() {
        int count = RongIMClient.getInstance().getTotalUnreadCount();
        for (IUnReadMessageObserver observer : new ArrayList<>(unreadObservers)) {
            observer.onCountChanged(count);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
        RongContext.getInstance().notifyMessageChanged(null);
        notifyUnreadCount();
    }

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                RongContext.getInstance().notifyMessageChanged(message);
                if (callback != null) callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                RongContext.getInstance().notifyMessageChanged(message);
                if (callback != null) callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                RongContext.getInstance().notifyMessageChanged(message);
                if (callback != null) callback.onError(message, errorCode);
            }
        });
    }

    /**
     * The in-process cloud has no file store, so the image keeps its local URI (a resend tries again);
     * its progress reaches 100 when the cloud takes the message.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData, final RongIMClient.SendImageMessageCallback callback) {
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                callback.onError(message, errorCode);
            }
        });
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** As sendImageMessage, for any media file. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMediaMessageCallback callback) {
        sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                callback.onProgress(message, 100);
                callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                callback.onError(message, errorCode);
            }
        });
    }

    public void startConversationList(Context context) {
        start(context, Uri.parse("rong://" + context.getPackageName() + "/conversationlist"), null);
    }

    /** extras go into the activity's intent. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, Bundle extras) {
        start(context, Uri.parse("rong://" + context.getPackageName() + "/conversation/" + type.name().toLowerCase(Locale.US)
                + "?targetId=" + Uri.encode(targetId)), extras);
    }

    private void start(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }
}
