/*
 * Keeps one process-wide chat session on the IM SDK, along with the in-memory list of order
 * conversations and the message and receipt listeners. startSession stores the user and profile,
 * initialises the SDK and requests a signature from the server. One second after the response,
 * login uses that signature and on success creates the ImClient that sendMessage and loadMessages
 * delegate to. retryLogin resumes from whichever step is missing, and logout clears the
 * credentials so that a pending login undoes itself. notifyNewMessage turns an incoming message
 * into a JSON payload for the NotificationCallback.
 */
package com.telrobex.chat.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrobex.chat.ApiService;
import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatEvent;
import com.telrobex.chat.bean.ChatMessage;
import com.telrobex.chat.bean.ConversationBean;
import com.telrobex.chat.im.ImClient;
import com.telrobex.chat.im.ImLoginHelper;
import com.telrobex.chat.listener.MessageListener;
import com.telrobex.chat.listener.ReceiptListener;
import com.ixdatro.base.http.core.RequestCall;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.storage.StorageUtil;
import com.ixdatro.common.util.toast.ToastUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendshipListener;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChatManager {

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    private String userId;
    /**
     * Credential fetched by requestSig. It is cleared by logout and when the SDK reports it
     * expired, which makes retryLogin fetch a new one.
     */
    private String userSig;
    /**
     * Profile values saved by startSession and pushed to the SDK through updateProfile once login
     * succeeds.
     */
    private String faceUrl;
    private String nickName;
    /**
     * Text of the last login failure, shown as a toast by sendMessage while not logged in.
     */
    private String loginError;
    /**
     * Created on each successful login and closed by endSdkSession or resetSession; sendMessage
     * and loadMessages use it only after checking loggedIn.
     */
    private ImClient imClient;
    /**
     * loggedIn gates login, updateProfile, sendMessage and loadMessages, while connected only
     * mirrors the SDK connection listener and login success.
     */
    private boolean loggedIn = false;
    private boolean connected = false;
    /**
     * Receives the JSON payload built by notifyNewMessage; set by startSession.
     */
    private NotificationCallback loginCallback;

    /**
     * Checked by fetchConversation, which does nothing when the value is "1".
     */
    private String sourceType;

    /**
     * Public lists iterated by the SDK and HTTP callbacks; the add methods keep them free of null
     * and duplicate entries.
     */
    public List<ReceiptListener> receiptListeners = new ArrayList<>();
    public List<MessageListener> messageListeners = new ArrayList<>();
    /**
     * Conversations matched by order id; setConversations replaces the contents but keeps this
     * same list object.
     */
    public List<ConversationBean> conversations = new ArrayList<>();

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile ChatManager instance;

    /**
     * Latest signature request, kept so that requestSig can cancel it before issuing another.
     */
    private RequestCall loginRequest;

    /**
     * Initialises the SDK with log printing off and logs written under the app's log directory,
     * then installs the user config. startSession calls this each time it starts a session.
     */
    private void initSdk() {
        TIMSdkConfig config = new TIMSdkConfig(SDK_APP_ID)
                .enableLogPrint(false)
                .setLogLevel(3)
                .setLogPath(StorageUtil.getLogDir(CommonApplication.getContext()).getPath());
        TIMManager.getInstance().init(CommonApplication.getContext(), config);
        // The user config is installed right after init, before the login that requestSig later
        // triggers.
        setupListeners();
    }

    /**
     * Logs in with the stored userId and userSig. It returns quietly when already logged in or
     * when either value is empty, so callers need not check first.
     */
    private void login() {
        if (loggedIn) {
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            return;
        }

        ImLoginHelper.login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure the message is kept in loginError for sendMessage to show, and
                // retryLogin can try again with the same signature.
                loggedIn = false;
                Log.d("ChatManager", "login failed. code: " + code + " errmsg: " + desc);
                loginError = "Login Error-->code:" + code + " ->" + desc;
            }

            @Override
            public void onSuccess() {

                // A second success after an earlier one has no effect.
                if (loggedIn) return;
                // Logout ran while this login was pending: end the SDK session and keep the state.
                if (TextUtils.isEmpty(userId)) {
                    endSdkSession();
                    return;
                }
                ErrorLogger.log("chat login succ");

                // The flags are set before updateProfile runs, because updateProfile returns early
                // unless loggedIn is true.
                loggedIn = true;
                connected = true;

                // Any client left from an earlier session is closed before a new one is bound to
                // this user.
                if (imClient != null) {
                    imClient.close();
                    imClient = null;
                }
                imClient = new ImClient(userId);

                updateProfile(nickName, faceUrl);

                // 登陆成功
                for (MessageListener listener : messageListeners) {
                    // An empty list tells each message listener that login completed so it can
                    // reload; the event bus post signals the same to other subscribers.
                    listener.onAcceptedMessage(new ArrayList<>());
                }

                EventBus.getDefault().post(ChatEvent.CHAT_LOGIN_SUCC);
            }
        });
    }

    /**
     * Builds the SDK user config. Its status, connection and refresh listeners only log or flip
     * flags, read receipts are fanned out to receiptListeners, and the friendship listener only
     * logs.
     */
    private void setupListeners() {
        TIMUserConfig config = new TIMUserConfig()
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Log.i("ChatManager", "onForceOffline");
                        // A forced offline keeps userSig, so retryLogin logs in again directly
                        // with the stored signature.
                        loggedIn = false;
                    }

                    @Override
                    public void onUserSigExpired() {
                        Log.i("ChatManager", "onUserSigExpired");
                        // Clearing the expired signature makes retryLogin fetch a fresh one before
                        // logging in.
                        loggedIn = false;
                        userSig = null;
                    }
                }).setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Log.i("ChatManager", "onConnected");
                        connected = true;
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i("ChatManager", "onDisconnected");
                        connected = false;
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i("ChatManager", "onWifiNeedAuth");
                    }
                }).setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i("ChatManager", "onRefresh");

                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        Log.i("ChatManager", "onRefreshConversation, conversation size: " + conversations.size());

                    }
                }).enableReadReceipt(true).setMessageReceiptListener(
                        list -> {
                            // Each receipt batch triggers onReceipt once per registered listener;
                            // the batch contents are not passed on.
                            for (ReceiptListener listener : receiptListeners) {
                                listener.onReceipt();
                            }
                        });

        config.setFriendshipListener(new TIMFriendshipListener() {
            @Override
            public void onAddFriends(List<String> users) {
                Log.i("ChatManager", "OnAddFriends");
            }

            @Override
            public void onDelFriends(List<String> identifiers) {
                Log.i("ChatManager", "OnDelFriends");
            }

            @Override
            public void onFriendProfileUpdate(List<TIMSNSChangeInfo> profiles) {
                Log.i("ChatManager", "OnFriendProfileUpdate");
            }

            @Override
            public void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs) {
                Log.i("ChatManager", "OnAddFriendReqs");
            }
        });

        TIMManager.getInstance().setUserConfig(config);
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches a signature for userId from the server, then logs in with it one second after the
     * response, on the main thread.
     */
    private void requestSig() {

        // Cancelling a request that is still pending means only the newest response sets userSig.
        if (loginRequest != null && !loginRequest.isCanceled()) {
            loginRequest.cancel();
        }

        ApiService service = RequestUtil.create(ApiService.class);
        loginRequest = RequestUtil.execute(service.getTencentSig(userId)).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> result) {

                // Only success is handled. On failure userSig keeps its old value, and if it is
                // empty, sendMessage reports the signature error.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The signature is read from the "result" field of the response body; login
                    // then ignores an empty value.
                    userSig = GsonUtil.getString(result.getResult(), "result");
                    login();
                }, 1000);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Clears the credentials first, so a login still waiting for its SDK result sees an empty
     * userId and ends the session itself. The SDK logout here runs only if login had completed.
     */
    public void logout() {
        this.userId = null;
        this.userSig = null;
        if (!loggedIn) {
            return;
        }
        loggedIn = false;
        endSdkSession();
    }

    /**
     * Logs out of the SDK and, once that succeeds, closes the client if one is bound.
     */
    private void endSdkSession() {
        ImLoginHelper.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.d("ChatManager", "login out failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess() {
                if (imClient != null) {
                    imClient.close();
                    imClient = null;
                }
            }
        });
    }

    /**
     * Drops the local login state and client without an SDK logout. userId and userSig are kept,
     * so retryLogin can log in again with the same credentials.
     */
    public void resetSession() {
        loggedIn = false;
        if (imClient != null) {
            imClient.close();
            imClient = null;
        }
    }

    /**
     * Returns the chat flag of the first conversation whose order id matches; returns false when
     * none matches or the list is empty.
     */
    public boolean isChatting(String tmsOrderId) {

        if (conversations == null || conversations.size() == 0) {
            return false;
        }
        for (ConversationBean conversationBean : conversations) {
            if (conversationBean.getTmsOrderId().equals(tmsOrderId)) {
                return conversationBean.getIsChat();
            }
        }
        return false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Starts a session for a non-empty userId unless a session is already logged in. The values
     * are stored before requestSig because its delayed login reads userId and the login success
     * handler reads nickName and faceUrl.
     */
    public void startSession(String userId, String sourceType, String nickName, String faceUrl,
                             NotificationCallback callback) {
        if (loggedIn || TextUtils.isEmpty(userId)) {
            return;
        }

        initSdk();

        this.userId = userId;
        this.sourceType = sourceType;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.loginCallback = callback;

        requestSig();
    }

    /**
     * Adds a listener once; a null listener or one already registered is ignored.
     */
    public void addReceiptListener(ReceiptListener messageListener) {
        if (messageListener != null) {
            if (!receiptListeners.contains(messageListener)) {
                receiptListeners.add(messageListener);
            }
        }
    }

    public void removeReceiptListener(ReceiptListener messageListener) {
        if (messageListener != null) {
            receiptListeners.remove(messageListener);
        }
    }

    /**
     * Uses the same once-only, null-ignoring rule as addReceiptListener, here for message
     * listeners.
     */
    public void addMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            if (!messageListeners.contains(messageListener)) {
                messageListeners.add(messageListener);
            }
        }
    }

    public void removeMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            messageListeners.remove(messageListener);
        }
    }

    /**
     * Pushes a new nickname and avatar to the SDK profile, sending only values that are non-empty
     * and differ from the current profile. For example, if the new nickname equals the stored one
     * and the avatar URL is new, only the image tag is sent; if nothing differs, no modify call is
     * made.
     */
    public void updateProfile(String nickName, String faceUrl) {
        if (!loggedIn) {
            ErrorLogger.log("IM \u521d\u59cb\u5316\u5931\u8d25...");
            return;
        }
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(faceUrl)) {
            return;
        }

        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            // A failure to read the current profile leaves the profile unchanged.
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                HashMap<String, Object> profileMap = new HashMap<>();
                if (!TextUtils.isEmpty(nickName) && !nickName.equals(timUserProfile.getNickName())) {
                    profileMap.put("Tag_Profile_IM_Nick", nickName);
                }
                if (!TextUtils.isEmpty(faceUrl) && !faceUrl.equals(timUserProfile.getFaceUrl())) {
                    profileMap.put("Tag_Profile_IM_Image", faceUrl);
                }
                if (profileMap.size() <= 0) {
                    return;
                }
                TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("ChatManager", "modifyProfile failed: " + code + " desc" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("ChatManager", "modifyProfile succ");
                    }
                });
            }
        });
    }

    /**
     * The order id is passed as the C2C peer, so this removes that order's conversation and its
     * local messages from the SDK.
     */
    public void deleteConversation(String tmsOrderId) {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, tmsOrderId);
    }

    /**
     * Marks an order's conversation read in the SDK when it has unread messages, or always when
     * isFetched is true; markAsRead passes false. Failures are only logged.
     */
    public void markRead(String tmsOrderId, boolean isFetched) {

        int num = getUnreadCount(tmsOrderId);
        if (num > 0 || isFetched) {
            TIMConversation conversation =
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, tmsOrderId);
            conversation.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    ErrorLogger.log("setReadMessage failed, code: " + code + "|desc: " + desc);
                }

                @Override
                public void onSuccess() {
                    ErrorLogger.debug("setReadMessage succ");
                }
            });
        }
    }

    public void markAsRead(String tmsOrderId) {
        markRead(tmsOrderId, false);
    }

    /**
     * Adds a conversation only if no entry has the same order id.
     */
    public void addConversation(ConversationBean conversationBean) {

        if (!hasConversation(conversationBean.getTmsOrderId())) {
            conversations.add(conversationBean);
        }
    }
    /**
     * Removes every entry with the order id; removing through the iterator avoids a
     * ConcurrentModificationException during the loop.
     */
    public void removeConversation(String tmsOrderId) {
        Iterator<ConversationBean> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            ConversationBean item = iterator.next();
            if (item.getTmsOrderId().equals(tmsOrderId)) {
                iterator.remove();
            }
        }
    }

    /**
     * Replaces the contents in place, so code holding the public conversations list sees the new
     * data.
     */
    public void setConversations(List<ConversationBean> data) {
        conversations.clear();
        conversations.addAll(data);
    }

    public boolean hasConversation(String tmsOrderId) {
        if (conversations == null || conversations.size() == 0) {
            return false;
        }
        for (ConversationBean conversationBean : conversations) {
            if (conversationBean.getTmsOrderId().equals(tmsOrderId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a notification payload for an incoming message unless the app is in the foreground
     * with ChatActivity on top. It looks up the sender's profile. When a profile is returned and a
     * callback is set, it passes a JSON string to the callback:
     * {"type":"chat","messageId":"","title":"","pushObjectId":"","result":{"id":sender,"name":nickname,"avatar":face,"orderId":order}}.
     */
    public void notifyNewMessage(ChatMessage message) {
        if (com.blankj.utilcode.util.AppUtils.isAppForeground()) {
            if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() instanceof ChatActivity) {
                return;
            }
        }

        List<String> ids = new ArrayList<>();
        ids.add(message.getFromId());

        TIMFriendshipManager.getInstance().getUsersProfile(ids, true,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        ErrorLogger.log("getUsersProfile failed: " + code + " desc");
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> resultList) {
                        ErrorLogger.log("getUsersProfile succ");


                        // Only the first profile is read, since exactly one id was requested.
                        if (resultList.size() > 0 && loginCallback != null) {
                            TIMUserProfile profile = resultList.get(0);
                            String nickName = profile.getNickName();
                            String faceUrl = profile.getFaceUrl();

                            JsonObject object = new JsonObject();
                            object.addProperty("id", message.getFromId());
                            object.addProperty("name", nickName);
                            object.addProperty("avatar", faceUrl);
                            object.addProperty("orderId", message.getOrderId());

                            JsonObject resultObject = new JsonObject();
                            resultObject.addProperty("type", "chat");
                            resultObject.addProperty("messageId", "");
                            resultObject.addProperty("title", "");
                            resultObject.addProperty("pushObjectId", "");
                            resultObject.add("result", object);
                            loginCallback.onNotify(resultObject.toString());
                        }
                    }
                });
    }

    /**
     * Receives the JSON string built by notifyNewMessage.
     */
    public interface NotificationCallback {
        void onNotify(String callbackId);
    }

    /**
     * Resumes login from the missing step: it requests a signature when none is stored and
     * otherwise logs in with the stored one. Nothing happens when already logged in or when no
     * user is set.
     */
    public void retryLogin() {

        if (loggedIn) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        if (TextUtils.isEmpty(userSig)) {
            requestSig();
        } else {
            login();
        }
    }

    /**
     * Reads the unread count of the C2C conversation for the given id, narrowed from long to int.
     */
    public int getUnreadCount(String userId) {
        int num = (int) TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId).getUnreadMessageNum();
        return num;
    }


    /**
     * Sends through the ImClient only when logged in. Otherwise it shows the likeliest cause (no
     * signature, the recorded login error, or login still in progress), and the callback is never
     * called.
     */
    public void sendMessage(ChatMessage chatMessage, TIMValueCallBack<TIMMessage> sendCallback) {

        if (!loggedIn) {
            ErrorLogger.log("IM \u521d\u59cb\u5316\u5931\u8d25...");
            if (TextUtils.isEmpty(userSig)) {
                ToastUtil.show("Init Error--> getTencentSig error from mula server");
            } else if (!TextUtils.isEmpty(loginError)) {
                ToastUtil.show(loginError);
            } else {
                ToastUtil.show("Init Error--> in logging");
            }
            return;
        }
        imClient.sendMessage(chatMessage, sendCallback);
    }

    /**
     * 拉取历史记录
     */
    public void loadMessages(String chatId, int pageSize,
                             TIMMessage timMessage, TIMValueCallBack<List<TIMMessage>> messageListener) {
        // Passes the page request straight to the ImClient; when not logged in it only logs, and
        // the listener is never called.
        if (!loggedIn) {
            ErrorLogger.log("IM \u521d\u59cb\u5316\u5931\u8d25...");
            return;
        }
        imClient.loadMessages(chatId, pageSize, timMessage, messageListener);
    }

    /**
     * Registers a server conversation for a message's order when the message has an order id and
     * no conversation is known locally for it; skipped when sourceType is "1".
     */
    public void fetchConversation(ChatMessage message) {
        String sourceType = this.sourceType;
        if ("1".equals(sourceType)) {
            return;
        }

        String tmsOrderId = message.getOrderId();
        if (TextUtils.isEmpty(tmsOrderId)) {
            return;
        }
        if (hasConversation(tmsOrderId)) {
            return;
        }

        // The message's to id is sent as the courier and its from id as the customer.
        String courierId = message.getToId();
        String customerId = message.getFromId();

        ApiService service = RequestUtil.create(ApiService.class);
        RequestUtil.execute(service.startConversation(courierId, customerId, tmsOrderId, 1))
                .enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onError(MulaResult<JsonObject> result) {
            }

            @Override
            public void onSuccess(MulaResult<JsonObject> result) {
                // The new conversation is read from the tmsInstantChat field and added through
                // addConversation, which ignores a duplicate order id. Listeners then get an empty
                // list to prompt a reload; server errors are ignored.
                JsonObject data = result.getResult();
                Gson gson = new Gson();
                ConversationBean conversationBean = gson.fromJson(data.get("tmsInstantChat"),
                        ConversationBean.class);
                ChatManager.getInstance().addConversation(conversationBean);

                for (MessageListener listener : messageListeners) {
                    listener.onAcceptedMessage(new ArrayList<>());
                }
            }
        });
    }
}
