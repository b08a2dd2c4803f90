/*
 * Counts started activities to switch app-wide work between foreground and background, and mirrors
 * created and destroyed activities into ActivityStack. The first start stops LocationHelper and
 * notifies MqttHelper; the stop that brings the count back to zero sets isBackground and restarts
 * LocationHelper. Each resume notifies PushHelper and retries the chat login unless
 * ActivityStack.peek() returns a ConflictLoginActivity.
 */
package com.telrobex.person.user.data;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telrobex.chat.manager.ChatManager;
import com.telrobex.person.user.modules.comm.ConflictLoginActivity;
import com.ixdatro.base.push.mqtt.MqttHelper;
import com.ixdatro.common.util.ActivityStack;
import com.ixdatro.common.util.LocationHelper;
import com.ixdatro.common.util.push.PushHelper;

/**
 * Activity 生命周期跟踪
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Starts true, so code reading it before any activity has started sees the app as in background.
   */
  public static boolean isBackground = true;
  private int activityCount = 0;

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    ActivityStack.getInstance().push(activity);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    activityCount++;
    isBackground = false;
    // Only the step from zero to one counts as entering foreground; opening a second activity
    // takes the count from 1 to 2 and skips this block.
    if (activityCount == 1) {
      //前台
      LocationHelper.getInstance().stop();
      MqttHelper.onAppForeground(activity);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {

    if (!(ActivityStack.getInstance().peek() instanceof ConflictLoginActivity)) {
      PushHelper.onAppResumed();

      ChatManager.getInstance().retryLogin();
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
    activityCount--;
    if (activityCount == 0) {
      //后台
      isBackground = true;
      LocationHelper.getInstance().start();
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    ActivityStack.getInstance().remove(activity);
  }
}
