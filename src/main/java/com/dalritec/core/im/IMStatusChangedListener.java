/*
 * The listener that IM calls with connection state changes and with the unread message count.
 */
package com.dalritec.core.im;

/**
 * IM连接状态和未读消息数监听，在主线程回调。
 */
public interface IMStatusChangedListener {
    void onIMConnecting();

    void onIMConnected();

    void onIMDisConnected();

    /** 登录凭证失效，需要重新获取后再连接。 */
    void onIMOffline();

    void onUnReadMessageCountChanged(int count);
}
