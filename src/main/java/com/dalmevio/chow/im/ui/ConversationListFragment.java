package com.dalmevio.chow.im.ui;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 会话列表：消息页（NewChatActivity）的内容，列表和 refresh() 都来自 EaseUI。
 */
public class ConversationListFragment extends EaseConversationListFragment {
}
