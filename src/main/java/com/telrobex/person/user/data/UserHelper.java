/*
 * Login-state helpers and display formatters for the user app. A user counts as logged in when
 * UserSession holds one with a non-empty id; this gates chat and push startup, and picks home or
 * login navigation. logout clears the session, push and chat state before opening the login
 * screen. The converters build ChatUser records for the user (type "2") and a driver (type "1").
 * The format methods turn durations into day, hour and minute text and meters into kilometer text,
 * using string resources from the application context.
 */
package com.telrobex.person.user.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telrobex.chat.bean.ChatUser;
import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.MulaDriver;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.ixdatro.base.push.fcm.FcmHelper;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.LocationHelper;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.push.PushDispatcher;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.util.push.PushUtil;

import java.util.concurrent.TimeUnit;

public class UserHelper {

  public static void startChatAndPush(Context context) {
    //加入聊天系统
    if (UserHelper.isLoggedIn()) {
      User user = UserSession.getUser();
      // The chat session uses user type "2", the same value toChatUser sets; each incoming chat
      // notification is wrapped as a PushMessage and dispatched with the application context.
      ChatManager.getInstance()
          .startSession(user.getId(), "2",
              user.getName(),
              user.getImage(), new ChatManager.NotificationCallback() {
            @Override
            public void onNotify(String jsonMessage) {
              PushDispatcher.getInstance().dispatch(CommonApplication.getContext(), new PushMessage(jsonMessage));
            }
          });
      FcmHelper.register(context, 1);
    }
  }

  public static boolean isLoggedIn() {
    User user = UserSession.getUser();
    return user != null && !TextUtils.isEmpty(user.getId());
  }

  /**
   * The session is cleared before the login screen opens, so isLoggedIn() already returns false
   * there. Location tracking is restarted, just as when the app goes to background.
   */
  public static void logout(Context context) {
    UserSession.clearUser();
    PushUtil.clear(context);
    ChatManager.getInstance().logout();
    LocationHelper.getInstance().start();
    FragmentJumper.open(context, LoginFragment.class, null);
  }

  public static void openHomeOrLogin(Activity context) {
    if (!UserHelper.isLoggedIn()) {
      FragmentJumper.open(context, LoginFragment.class, null);
    } else {
      context.startActivity(new Intent(context, StepHomeActivity.class));
      // Starts home first, then finishes the other tracked activities, leaving only
      // StepHomeActivity instances.
      ActivityStack.getInstance().finishAllExcept(StepHomeActivity.class);
    }
  }

  /**
   * 格式化时间(秒)
   *
   * @param duration 时间
   * @return a format string
   */
  public static String formatSeconds(double duration) {
    // The long cast drops fractions below a millisecond; for example 90.5 seconds becomes 90,500
    // ms.
    long secondMillis = (long) (duration * 1000);
    return UserHelper.formatDurationMillis(secondMillis);
  }

  public static boolean isHomeOpen() {
    return ActivityStack.getInstance().containsActivity(StepHomeActivity.class);
  }

  public static ChatUser toChatUser(User user) {
    ChatUser chat = new ChatUser(user.getName());
    chat.setId(user.getId());
    chat.setAreaCode(user.getAreaCode());
    chat.setAvatar(user.getImage());
    chat.setEmail(user.getEmail());
    chat.setSex(user.getSex());
    chat.setPhone(user.getPhone());
    chat.setUsername(user.getName());
    chat.setUserType("2");
    return chat;
  }

  public static ChatUser toChatDriver(MulaDriver driver) {
    ChatUser chat = new ChatUser(driver.getUsername());
    chat.setId(driver.getId());
    chat.setAreaCode(driver.getDriverAreaCode());
    chat.setAvatar(driver.getImage());
    chat.setSex(driver.getSex());
    chat.setPhone(driver.getPhone());
    chat.setUsername(driver.getUsername());
    chat.setUserType("1");
    return chat;
  }

  /**
   * 格式化时间
   *
   * @param duration 时间大小
   * @param timeUnit 时间单位
   * @return a format string
   */
  public static String formatDuration(double duration, TimeUnit timeUnit) {
    // Only SECONDS scales the value, by 1000; every other unit keeps the factor at 1 and is read
    // as milliseconds.
    int time = 1;
    switch (timeUnit) {
      case MILLISECONDS:
        time = 1;
        break;
      case SECONDS:
        time = 1000;
        break;
    }
    //转为毫秒
    long durationMillis = (long) (duration * time);
    return UserHelper.formatDurationMillis(durationMillis);
  }

  /**
   * Splits milliseconds into whole days, hours and minutes and drops seconds. For example
   * 90,061,000 ms is 1 day (86,400,000), 1 hour (3,600,000) and 1 minute (60,000), with 1 s
   * discarded. Zero day and hour parts are left out, while a zero minute part still appends "0"
   * plus text_zero_minute, so 3,600,000 ms gives 1 hour then 0 minutes. A null argument throws on
   * unboxing.
   */
  public static String formatDurationMillis(Long durationMillis) {

    //一分钟的毫秒数
    Integer minute = 1000 * 60;
    //一小时的毫秒数
    Integer hour = minute * 60;
    //一天的毫秒数
    Integer day = hour * 24;

    //day
    Long dayCount = durationMillis / day;
    //hour
    Long hourCount = (durationMillis - dayCount * day) / hour;
    //minute
    Long minuteCount = (durationMillis - dayCount * day - hourCount * hour) / minute;

    StringBuffer sb = new StringBuffer();

    if (dayCount > 0) {
      sb.append(dayCount + CommonApplication.getContext().getString(R.string.text_day));
    }
    if (hourCount > 0) {
      sb.append(hourCount + CommonApplication.getContext().getString(R.string.text_hour));
    }
    if (minuteCount > 0) {
      sb.append(minuteCount + CommonApplication.getContext().getString(R.string.text_minute));
    } else {
      sb.append("0" + CommonApplication.getContext().getString(R.string.text_zero_minute));
    }
    return sb.toString();
  }

  /**
   * The range is in meters: 2500 becomes "2.5" from Double.toString, then goes through
   * AppUtil.formatDecimal, and the kilometer unit is appended.
   */
  public static String formatKilometers(double range) {
    return AppUtil.formatDecimal(Double.toString((range / 1000))) +
        CommonApplication.getContext().getString(R.string.text_kilometer_without_unit);
  }
}
