/*
 * Loads the user's chat conversations from the server, keeps only those that have a last message
 * in the local IM SDK, sorts them newest first and hands them to the ChatListView. It also deletes
 * one conversation record or all invalid ones on the server, and builds a ChatUser from a
 * conversation for opening a chat. Each request passes the current user's id from UserSession and
 * the constant "2".
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.presenter.view.ChatListView;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.net.callback.HttpCallback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：聊天管理
 */

public class ChatListPresenter extends CommonPresenter<ChatListView> {
    public ChatListPresenter(ChatListView chatListView) {
        attachView(chatListView);
    }


    public void getChatList(Activity activity, final boolean isRefresh) {
        // The first argument is 1 for a refresh and 2 otherwise.
        addSubscription(apiStores.getChatList(isRefresh ? 1 : 2, UserSession.getUser().getId(), "2"), activity, new HttpCallback<List<ConversationBean>>() {
            @Override
            public void onSuccess(MulaResult<List<ConversationBean>> obj) {
                List<ConversationBean> temp = new ArrayList<>();
                // A conversation is kept only if the local C2C conversation with its driver has a
                // last message with elements; that message is attached because sortByTime reads
                // its timestamp.
                for (ConversationBean item : obj.getResult()) {
                    TIMMessage timMessage = getTimMessage(item.getTmsDriverId());
                    if (timMessage != null) {
                        item.setTimMessage(timMessage);
                        temp.add(item);
                    }
                }
                sortByTime(temp);
                mvpView.getChatListSuccess(temp);
            }

            @Override
            public void onFinish() {
                // Tells the view the load is over, first checking that a view is still attached.
                if (mvpView != null) {
                    mvpView.getChatListCompleted();
                }
            }
        });
    }

    /**
     * 删除聊天记录
     */
    public void delChatRecord(Activity activity, final ConversationBean conversation) {
        addSubscription(apiStores.delChatRecord(conversation.getId(), UserSession.getUser().getId(), "2"), activity, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> obj) {
                mvpView.delChatRecordSuccess(conversation);
            }
        });
    }

    /**
     * 清空无效聊天记录
     */
    public void delAllInvalidChatRecord(Activity activity) {
        addSubscription(apiStores.delAllInvalidChatRecord(UserSession.getUser().getId(), "2"), activity, new HttpCallback<Object>() {
            @Override
            public void onSuccess(MulaResult<Object> obj) {
                mvpView.delAllInvalidChatRecordSuccess();
            }
        });
    }


    /**
     * Sorts newest first by descending message timestamp: a conversation with timestamp 200 goes
     * before one with 100, and equal timestamps compare as 0.
     */
    private void sortByTime(List<ConversationBean> data) {
        Collections.sort(data, new Comparator<ConversationBean>() {

            @Override
            public int compare(ConversationBean o1, ConversationBean o2) {
                long timer1 = o1.getTimMessage().timestamp();
                long timer2 = o2.getTimMessage().timestamp();
                if (timer2 < timer1) return -1;

                if (timer2 == timer1) return 0;

                return 1;
            }

        });
    }

    /**
     * Returns null when the conversation has no last message or that message has no elements.
     */
    private TIMMessage getTimMessage(String tmsDriverId) {
        TIMMessage msg = null;
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, tmsDriverId);
        TIMMessage lastMsg = conversation.getLastMsg();
        if (lastMsg != null && lastMsg.getElementCount() > 0) {
            msg = lastMsg;
        }
        return msg;
    }

    /**
     * Phone and area code are empty, sex is 1 and user type is "1" for every user built here;
     * name, id and avatar come from the conversation.
     */
    public ChatUser getChatUser(ConversationBean conversationBean) {
        ChatUser chatUser = new ChatUser(conversationBean.getDriverName());
        chatUser.setId(conversationBean.getTmsDriverId());
        chatUser.setAreaCode("");
        chatUser.setAvatar(conversationBean.getDriverImage());
        chatUser.setSex(1);
        chatUser.setPhone("");
        chatUser.setUsername(conversationBean.getDriverName());
        chatUser.setUserType("1");
        return chatUser;
    }
}
