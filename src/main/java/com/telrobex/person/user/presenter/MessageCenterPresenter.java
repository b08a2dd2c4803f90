/*
 * Drives the message center screen by paging the message list, deleting a message and marking one
 * read, each through a network call whose result goes back to the attached view. Every call goes
 * through CommonPresenter's addSubscription with an HttpCallback. List loads hand parsed beans to
 * the view on success and call getMessageListCompleted from onFinish, deletes report success only,
 * and read marks report nothing.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telrobex.person.user.entity.MessageBean;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterPresenter extends CommonPresenter<MessageCenterPresenter.MessageCenterView> {

    /**
     * Callbacks the screen implements; getMessageListCompleted comes from onFinish, separate from
     * the success callback.
     */
    public interface MessageCenterView {

        void deleteMessageSuccess();

        void getMessageListSuccess(List<MessageBean> list);

        void getMessageListCompleted();
    }

    public MessageCenterPresenter(MessageCenterView view) {
        attachView(view);
    }

    // 查询消息中心列表
    public void getMessageList(int page) {
        // userType is fixed at 2 and page is sent as given, so the caller drives all paging.
        Map<String, Object> params = new HashMap<>();
        params.put("userType", 2);
        params.put("page", page);
        addSubscription(apiStores.getMessageList(params), new HttpCallback<JsonObject>() {
            @Override
            protected void onFinish() {
                mvpView.getMessageListCompleted();
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> rlt) {
                // The result object must hold a "list" array; Gson maps each element to a
                // MessageBean through the generic TypeToken.
                JsonArray list = rlt.getResult().getAsJsonArray("list");
                List<MessageBean> messageBeanList = new Gson().fromJson(list, new TypeToken<List<MessageBean>>() {
                }.getType());
                ((MessageCenterView) mvpView).getMessageListSuccess(messageBeanList);
            }
        });
    }

    public void deleteMessage(Activity activity, String id) {
        addSubscription(apiStores.deleteMessage(id), activity, new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> rlt) {
                mvpView.deleteMessageSuccess();
            }
        });
    }

    // 设置消息已读
    public void setMessageRead(String messageId) {
        // The result is ignored: the view gets no callback on success, and failures fall to
        // HttpCallback's default handling.
        addSubscription(apiStores.setMessageRead(messageId), new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> rlt) {
            }
        });
    }

}
