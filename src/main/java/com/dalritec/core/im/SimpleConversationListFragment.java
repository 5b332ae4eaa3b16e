package com.dalritec.core.im;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 对话列表 SimpleConversationListFragment。
 *
 * @see BaseConversationListActivity
 */
public class SimpleConversationListFragment extends ConversationListFragment {
}
