/*
 * Called with each message that IM's receive listener hands on.
 */
package com.dalritec.core.im;

import io.rong.imlib.model.Message;

/**
 * 接收消息监听，在主线程回调。
 */
public interface IMReceiveMessageListener {
    void onRongMessageReceived(Message message);
}
