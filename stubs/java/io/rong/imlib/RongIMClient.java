// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves. The IM client and, in the same
// process, the cloud it talks to: connection status, the local message store, each conversation's history
// as the cloud keeps it, and the messages the cloud holds for this device while it is offline. Its state
// lives on the main thread; deliverMessage, the cloud's delivery of a message to this device, may be
// called from any thread (tests, the replacement server).
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED, UNKNOWN_MESSAGE_TYPE
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch (offline messages on connect) follow this one. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient instance = new RongIMClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    /**
     * Messages, unread counts and the cloud's history are kept only in these in-memory maps, so
     * they are lost when the process ends, unlike the RongCloud SDK, which keeps its message store
     * in a database on the device.
     */
    private final Map<String, List<Message>> local = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, List<Message>> remote = new HashMap<>();
    private final List<Message> offline = new ArrayList<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private boolean loggedOut = true;
    private int nextMessageId = 1;
    private Context context;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.add(type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.statusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Connecting is reported at once, the outcome on the main thread afterwards. The cloud takes any
     * non-empty token; once connected it hands over the messages it kept while this device was offline.
     */
    public void connect(final String token, final ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                loggedOut = false;
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) callback.onSuccess();
                List<Message> waiting = new ArrayList<>(offline);
                offline.clear();
                for (int i = 0; i < waiting.size(); i++) {
                    receive(waiting.get(i), waiting.size() - 1 - i);
                }
            }
        });
    }

    /** Messages sent to this device from now on wait in the cloud and arrive as pushes. */
    public void disconnect() {
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Like disconnect, but no pushes reach this device any more. */
    public void logout() {
        loggedOut = true;
        disconnect();
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        if (statusListener != null) statusListener.onChanged(status);
    }

    /**
     * Stores the message in its conversation (a resent message keeps its place) and reports it attached;
     * then, on the main thread, the cloud takes it when connected (onSuccess) or it fails (onError).
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        if (message.getMessageId() == 0) {
            message.setMessageId(nextMessageId++);
            store(local, message);
        }
        if (callback != null) callback.onAttached(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = status != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.NOT_CONNECTED
                        : !messageTypes.contains(message.getContent().getClass()) ? ErrorCode.UNKNOWN_MESSAGE_TYPE : null;
                if (error != null) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (callback != null) callback.onError(message, error);
                    return;
                }
                message.setSentStatus(Message.SentStatus.SENT);
                store(remote, message);
                if (callback != null) callback.onSuccess(message);
            }
        });
    }

    /**
     * The cloud delivers a message to this device, as another user or the server sent it: set its
     * conversation type, target id (the sender's id for a private conversation), sender and content
     * (Message.obtain, setSenderUserId). It enters the conversation's history; a connected device receives
     * it at once (stored locally, counted unread, handed to the receive listener); otherwise it waits for
     * the next connect and, unless the user logged out, pushContent arrives as a push notification
     * (broadcast io.rong.push.intent.MESSAGE_ARRIVED to this app). Types never registered are dropped.
     */
    public static void deliverMessage(final Message message, final String pushContent, final String pushData) {
        instance.handler.post(new Runnable() {
            @Override
            public void run() {
                instance.onDelivered(message, pushContent, pushData);
            }
        });
    }

    private void onDelivered(Message message, String pushContent, String pushData) {
        if (!messageTypes.contains(message.getContent().getClass())) {
            RLog.e("RongIMClient", "dropped a message of unregistered type " + message.getContent().getClass().getName());
            return;
        }
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        store(remote, message);
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            receive(message, 0);
            return;
        }
        offline.add(message);
        if (!loggedOut && context != null && !TextUtils.isEmpty(pushContent)) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_ARRIVED);
            intent.setPackage(context.getPackageName());
            intent.putExtra("message", new PushNotificationMessage(String.valueOf(nextMessageId), pushContent, pushData,
                    RongPushClient.ConversationType.valueOf(message.getConversationType().name()), message.getTargetId()));
            context.sendBroadcast(intent);
        }
    }

    private void receive(Message message, int left) {
        message.setMessageId(nextMessageId++);
        store(local, message);
        String key = key(message.getConversationType(), message.getTargetId());
        Integer count = unread.get(key);
        unread.put(key, count == null ? 1 : count + 1);
        if (receiveListener != null) receiveListener.onReceived(message, left);
    }

    /** The newest count messages of the local store, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = local.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
    }

    /**
     * The newest count messages the cloud keeps for the conversation, sent before dateTime (0: now), oldest
     * first, on the main thread; those missing from the local store are stored again.
     */
    public void getRemoteHistoryMessages(final Conversation.ConversationType type, final String targetId, final long dateTime,
                                         final int count, final ResultCallback<List<Message>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Message> found = new ArrayList<>();
                List<Message> all = remote.get(key(type, targetId));
                if (all != null) {
                    for (Message message : all) {
                        if (dateTime == 0 || message.getSentTime() < dateTime) found.add(message);
                    }
                }
                found = new ArrayList<>(found.subList(Math.max(0, found.size() - count), found.size()));
                List<Message> stored = local.get(key(type, targetId));
                for (Message message : found) {
                    if (stored == null || !stored.contains(message)) {
                        if (message.getMessageId() == 0) message.setMessageId(nextMessageId++);
                        store(local, message);
                    }
                }
                callback.onSuccess(found);
            }
        });
    }

    /** Empties the conversation in the local store; the cloud's history stays. */
    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        local.remove(key(type, targetId));
        unread.remove(key(type, targetId));
        if (callback != null) callback.onSuccess(true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.remove(key(type, targetId));
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) total += count;
        return total;
    }

    /** The conversations of the local store that hold messages, the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (List<Message> messages : local.values()) {
            if (messages.isEmpty()) continue;
            Message latest = messages.get(messages.size() - 1);
            Integer count = unread.get(key(latest.getConversationType(), latest.getTargetId()));
            list.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest, count == null ? 0 : count));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return list;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static void store(Map<String, List<Message>> store, Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = store.get(key);
        if (list == null) {
            list = new ArrayList<>();
            store.put(key, list);
        }
        list.add(message);
    }
}
