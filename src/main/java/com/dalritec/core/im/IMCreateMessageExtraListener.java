/*
 * A callback that gives the extra string for a message before it is sent.
 */
package com.dalritec.core.im;

import io.rong.imlib.model.MessageContent;

/**
 * 发送消息前创建消息的扩展内容，返回空时不设置。
 */
public interface IMCreateMessageExtraListener {
    String onCreateIMMessageExtra(MessageContent messageContent);
}
