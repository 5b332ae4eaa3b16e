/*
 * A pair of callbacks: one for a message about to be sent, one for a message sent successfully.
 */
package com.dalritec.core.im;

import io.rong.imlib.model.Message;

/**
 * 发送消息监听：发送前和发送成功。
 */
public interface IMSendMessageListener {
    void onIMSendMessage(Message message);

    void onIMSendMessageSuccess(Message message);
}
