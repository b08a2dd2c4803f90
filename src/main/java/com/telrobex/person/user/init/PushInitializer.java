/*
 * Connects the app to the push service and handles incoming messages. init sets MQTT credentials,
 * installs an instance as the PushManager handler, starts PushHelper and attaches a listener that
 * reconnects whenever the connection drops. onMessageReceived picks a notification style by push
 * type. onNotificationClick builds an intent for the message centre, coupons, a chat, the order
 * map screen or the home activity. Client id, topic, server URL and user id are read from
 * settings, the device and the session on each call.
 */
package com.telrobex.person.user.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.build.config.ApiConfig;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.chat.activity.ChatActivity;
import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.listener.ReceiptListener;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.ActivityLifecycleTracker;
import com.telrobex.person.user.data.OrderConverter;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.ConflictLoginActivity;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.ixdatro.base.push.mqtt.ConnectListener;
import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.DeviceUtil;
import com.ixdatro.common.util.GsonUtil;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.BadgeUtil;
import com.ixdatro.common.util.push.PushHelper;
import com.ixdatro.common.util.push.PushManager;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushType;
import com.ixdatro.common.util.push.PushTypeParser;

import java.util.List;

public class PushInitializer implements PushManager.PushHandler {

    private PushInitializer() {
    }

    static void init(Context context) {
        // Credentials are static fields on MqttManager and are assigned before PushHelper.init
        // runs.
        MqttManager.userName = "YOUR_MQTT_USERNAME";
        MqttManager.password = "YOUR_MQTT_PASSWORD";
        PushManager.getInstance().setHandler(new PushInitializer());
        PushHelper.init(context);
        registerPushListener();
    }

    private static void registerPushListener() {
        MqttManager.setConnectListener(new ConnectListener() {
            @Override
            public void onConnectChanged(boolean state) {
                // Only a lost connection triggers a reconnect; a true state is ignored.
                if (!state) {
                    PushHelper.reconnect();
                }
            }
        });
    }

    @Override
    public String getClientId() {
        return AppSettings.getMqttClientId();
    }

    @Override
    public String[] getTopics() {
        // Subscribes to a single topic: the device client id plus "_USER", e.g. "abc" gives
        // "abc_USER".
        return new String[]{DeviceUtil.getClientId() + "_USER"};
    }

    @Override
    public void restartPush() {
        PushHelper.restart();
    }

    @Override
    public String getServerUrl() {
        return ApiConfig.PUSH_URL;
    }

    @Override
    public String getUserId() {
        return UserSession.getUser().getId();
    }

    @Override
    public boolean onMessageReceived(Context context, PushMessage message) {
        String type = message.getType();
        PushType pushType = PushTypeParser.parse(type);
        // Order and notice types get a standard notification with 1 as its numeric argument, while
        // types 222, 223, 224 and 242 get a message notification. Type 221 launches the
        // conflict-login screen. Chat builds its title from the JSON "name" field plus a localized
        // suffix; if parsing fails, the error is printed and no notification is shown.
        if (PushTypeParser.isOrderType(type) || PushTypeParser.isNoticeType(type)) {
            PushHelper.showNotification(context, message, 1, "", message.getTitle());
        } else if (pushType == PushType.TYPE_222 ||
                pushType == PushType.TYPE_223 ||
                pushType == PushType.TYPE_224||
				pushType == PushType.TYPE_242) {
            PushHelper.showMessageNotification(context, message, "", PushHelper.getContent(message));
        } else if (pushType == PushType.TYPE_221) {
            ConflictLoginActivity.launchIfConflicted();
        } else if (pushType == PushType.TYPE_CHAT) {
            try {
                JsonObject json = new JsonParser().parse(message.getResult()).getAsJsonObject();
                String title = GsonUtil.getString(json, "name")
                        + " " + context.getString(R.string.text_push_chat);
                PushHelper.showNotification(context, message, 2, "", title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Types 222 and 223 also set the app badge to 1.
        if (pushType == PushType.TYPE_222 || pushType == PushType.TYPE_223) {
            BadgeUtil.update(context, 1);
        }
        // Returns false for every message type.
        return false;
    }


    @Override
    public void onNotificationClick(Context context, PushMessage message) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String msgType = message.getType();
        PushType pushType = PushTypeParser.parse(msgType);
        if (pushType == PushType.TYPE_222) {
            // Message centre and coupon pushes open their fragment inside CommonActivity through
            // ActivityParams.
            ActivityParams params = new ActivityParams(MessageCenterFragment.class, null);
            intent.setClass(context, CommonActivity.class);
            intent.putExtra("params", params);
        } else if (pushType == PushType.TYPE_223) {
            ActivityParams params = new ActivityParams(CouponNewFragment.class, null);
            intent.setClass(context, CommonActivity.class);
            intent.putExtra("params", params);
        } else if (pushType == PushType.TYPE_CHAT) {
            try {
                // Builds the chat partner from the pushed id, name and avatar with user type "1",
                // and passes the current user as "myself". Every registered receipt listener is
                // notified. If anything throws, the intent falls back to the home activity.
                JsonObject json = new JsonParser().parse(message.getResult()).getAsJsonObject();
                ChatUser chatUser = new ChatUser(GsonUtil.getString(json, "name"));
                chatUser.setId(GsonUtil.getString(json, "id"));
                chatUser.setUsername(GsonUtil.getString(json, "name"));
                chatUser.setAvatar(GsonUtil.getString(json, "avatar"));
                chatUser.setUserType("1");
                intent.setClass(context, ChatActivity.class);
                intent.putExtra("orderId", GsonUtil.getString(json, "orderId"));
                intent.putExtra("orderState", "102");
                intent.putExtra("isContact", true);
                intent.putExtra("myself", UserHelper.toChatUser(UserSession.getUser()));
                intent.putExtra("chatUser", chatUser);

                for (ReceiptListener listener : ChatManager.getInstance().receiptListeners) {
                    listener.onReceive();
                }
            } catch (Exception e) {
                e.printStackTrace();
                intent.setClass(context, StepHomeActivity.class);
            }
        } else if (PushTypeParser.isOrderType(msgType)) {
            // Walks the activity stack and stops at the first activity that is not a
            // FragmentActivity. If an open order map fragment is found while the app is in the
            // background, its activity is finished and a new one is opened. In the foreground the
            // method returns without starting anything.
            List<Activity> activities = ActivityStack.getInstance().getActivities();

            boolean finish = false; //结束已打开的订单详情界面
            for (Activity activity : activities) {
                if (finish || !(activity instanceof FragmentActivity)) {
                    break;
                }
                FragmentActivity fragmentActivity = (FragmentActivity) activity;

                List<Fragment> fragmentList = com.blankj.utilcode.util.FragmentUtils.getFragments(fragmentActivity.getSupportFragmentManager());
                for (Fragment fragment : fragmentList) {
                    if (fragment.getClass().getName().equals(MannedOrderMapFragment.class.getName())) {
                        if (ActivityLifecycleTracker.isBackground) {
                            activity.finish();
                            finish = true;
                            break;
                        } else {
                            return;
                        }
                    }
                }
            }
            OrderCondition condition;
            // TYPE_228 takes its id through getOrderId and marks the condition as a task. Other
            // order types use extractOrderId.
            if (pushType == PushType.TYPE_228) {
                condition = new OrderCondition(OrderConverter.getOrderId(message));
                condition.setTask(true);
            } else {
                condition = new OrderCondition(OrderConverter.extractOrderId(message));
            }
            ActivityParams params = new ActivityParams(MannedOrderMapFragment.class, new IFragmentParams<>(condition));
            intent.setClass(context, CommonActivity.class);
            intent.putExtra("params", params);
        } else {
            // Any unmatched push type opens the home activity.
            intent.setClass(context, StepHomeActivity.class);
        }
        // Reached on every path except the foreground early return above.
        context.startActivity(intent);
    }
}
