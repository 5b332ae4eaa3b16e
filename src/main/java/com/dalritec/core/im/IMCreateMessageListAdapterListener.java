/*
 * A hook that supplies the MessageListAdapter for a conversation, given a Context.
 */
package com.dalritec.core.im;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 自定义对话详情的MessageListAdapter，返回null时使用默认的。
 */
public interface IMCreateMessageListAdapterListener {
    MessageListAdapter onIMCreateMessageListAdapter(Context context);
}
