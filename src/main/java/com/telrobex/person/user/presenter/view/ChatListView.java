/*
 * Callbacks for a conversation list: the loaded conversations, completion, one deleted
 * conversation, and removal of all invalid chat records.
 */
package com.telrobex.person.user.presenter.view;

import com.telrobex.chat.bean.ConversationBean;

import java.util.List;

public interface ChatListView {
    void getChatListSuccess(List<ConversationBean> chatList);

    //处理完成逻辑
    void getChatListCompleted();

    void delChatRecordSuccess(ConversationBean chatInfo);

    void delAllInvalidChatRecordSuccess();
}
