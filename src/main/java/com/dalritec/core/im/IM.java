/*
 * A singleton wrapper around RongIM. init registers the two custom message types and their item
 * templates, and routes Rong's connection, receive and unread-count callbacks into two listener
 * lists. check then fetches connection info from the app server through RequestManager and
 * connects with the token it returns. init must run before check, because connect uses the
 * Application that init stores. Both lists are copy-on-write, so listeners can be added or removed
 * while a callback loop is running.
 */
package com.dalritec.core.im;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dalritec.core.base.result.IMInfoResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ApiCallback;
import unnamed.Logger;
import unnamed.QuestionerCallback;
import unnamed.Request;
import unnamed.RequestManager;

/**
 * IM入口：初始化、连接（连接信息由应用服务器的接口返回）、连接状态和未读消息数、收到的消息、打开对话列表和对话详情、
 * 断开和退出。回调都在主线程。
 */
public class IM {

    /**
     * 创建获取IM连接信息（appKey、userId、token）的请求。
     */
    public interface OnCreateCallListener {
        Request<IMInfoResult> onCreateCall();
    }

    /**
     * Created eagerly; the listener lists last for the whole process.
     */
    private static final IM instance = new IM();

    /**
     * Iteration works on a snapshot, so a listener that removes itself during a callback does not
     * disturb the loop.
     */
    private final List<IMReceiveMessageListener> mReceiveMessageListeners = new CopyOnWriteArrayList<>();
    private final List<IMStatusChangedListener> mStatusChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Set by init and read by connect; null until init runs.
     */
    private Application mApplication;

    public static IM getInstance() {
        return instance;
    }

    public static boolean isConnected() {
        // True only for CONNECTED; CONNECTING counts as not connected.
        return RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * 注册消息类型和显示，监听连接状态、收到的消息和未读消息数。
     *
     * @param application Application
     * @param buildType   构建类型
     */
    public void init(Application application, String buildType) {
        Logger.debug("IM", "init, build type: " + buildType);
        mApplication = application;
        RongIM.registerMessageType(TextMessage.class);
        RongIM.registerMessageType(TextMultiImageMessage.class);
        RongIM.registerMessageTemplate(new TextMessageItemProvider());
        RongIM.registerMessageTemplate(new TextMultiImageMessageItemProvider());
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                notifyStatus(status);
            }
        });
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                for (IMReceiveMessageListener l : mReceiveMessageListeners) {
                    l.onRongMessageReceived(message);
                }
                return true;
            }
        });
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new RongIM.IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                // Unread counts go to the status listeners, not to the receive listeners.
                for (IMStatusChangedListener l : mStatusChangedListeners) {
                    l.onUnReadMessageCountChanged(count);
                }
            }
        });
    }

    /**
     * 未连接（也不在连接中）时，用listener创建的请求获取连接信息，再用其中的token连接；否则报告当前状态。
     *
     * @param owner    请求的所有者（BaseActivity）
     * @param listener OnCreateCallListener
     */
    public void check(QuestionerCallback owner, OnCreateCallListener listener) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        // When already connected or connecting, no request is made and the current state is only
        // reported, so repeated calls do not start a second connect.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                || status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            requestConnectionStatus();
            return;
        }
        // A new request is taken from the listener on every call that gets past the check above.
        RequestManager.getInstance().enqueue(owner, listener.onCreateCall(), new ApiCallback<IMInfoResult>() {
            @Override
            public void onWaiting(Request<IMInfoResult> call) {
            }

            @Override
            public void onRequest(Request<IMInfoResult> call) {
            }

            @Override
            public void onResponse(Request<IMInfoResult> call, IMInfoResult response) {
                // A null response or an empty token is treated as a failure: listeners hear
                // DISCONNECTED and no connect is attempted.
                if (response == null || TextUtils.isEmpty(response.getRongToken())) {
                    Logger.warn("IM", "no IM token: " + (response == null ? null : response.getMsg()));
                    notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    return;
                }
                connect(response);
            }

            @Override
            public void onFailure(Request<IMInfoResult> call, Throwable t) {
                Logger.warn("IM", "getting IM infos failed: " + t);
                notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }

            @Override
            public void onNoNetwork(Request<IMInfoResult> call) {
                // With no network, listeners also hear DISCONNECTED; onWaiting and onRequest do
                // nothing.
                notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    private void connect(IMInfoResult info) {
        final String userId = info.getRongUserId();
        // The app key from the server response is passed to RongIM.init right before every
        // connect.
        RongIM.init(mApplication, info.getRongAppKey());
        // The connect outcome is only logged here; this callback calls no listener.
        RongIM.connect(info.getRongToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("IM", "connected as " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.warn("IM", "connect failed: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Logger.warn("IM", "token incorrect for " + userId);
            }
        });
    }

    /**
     * 向状态监听报告当前连接状态。
     */
    public void requestConnectionStatus() {
        notifyStatus(RongIM.getInstance().getCurrentConnectionStatus());
    }

    /**
     * Each status maps to one callback; statuses other than these four call nothing. For example,
     * TOKEN_INCORRECT reaches onIMOffline.
     */
    private void notifyStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        for (IMStatusChangedListener l : mStatusChangedListeners) {
            switch (status) {
                case CONNECTING:
                    l.onIMConnecting();
                    break;
                case CONNECTED:
                    l.onIMConnected();
                    break;
                case DISCONNECTED:
                    l.onIMDisConnected();
                    break;
                case TOKEN_INCORRECT:
                    l.onIMOffline();
                    break;
            }
        }
    }

    public void addReceiveMessageListener(IMReceiveMessageListener listener) {
        // The list keeps duplicates, so adding a listener twice delivers each event twice, and one
        // remove drops only one copy.
        mReceiveMessageListeners.add(listener);
    }

    public void removeReceiveMessageListener(IMReceiveMessageListener listener) {
        mReceiveMessageListeners.remove(listener);
    }

    public void addStatusChangedListener(IMStatusChangedListener listener) {
        mStatusChangedListeners.add(listener);
    }

    public void removeStatusChangedListener(IMStatusChangedListener listener) {
        mStatusChangedListeners.remove(listener);
    }

    /**
     * 打开对话列表（应用中处理 rong://包名/conversationlist 的Activity）。
     *
     * @param activity FragmentActivity
     */
    public void startIMConversationListFragment(FragmentActivity activity) {
        RongIM.getInstance().startConversationList(activity);
    }

    /**
     * 打开与targetId的单聊（应用中处理 rong://包名/conversation/private 的Activity），args放入其Intent。
     *
     * @param activity FragmentActivity
     * @param targetId 对方的IM用户id
     * @param args     Bundle
     */
    public void startIMConversationDetailFragment(FragmentActivity activity, String targetId, Bundle args) {
        // Always opens a private one-to-one conversation.
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, targetId, args);
    }

    public void disconnect() {
        RongIM.getInstance().disconnect();
    }

    public void logout() {
        RongIM.getInstance().logout();
    }
}
