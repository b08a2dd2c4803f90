/*
 * Holds the current user in front of UserCache: setUser updates memory and storage, getUser loads
 * from the cache lazily, and clearUser saves the phone and area code to AppSettings before wiping
 * both.
 */
package com.telrobex.person.user.data;

import com.telrobex.person.user.entity.User;
import com.ixdatro.common.util.AppSettings;

public class UserSession {

  private static User user;

  public static void setUser(User user) {
    UserSession.user = user;
    UserCache.saveUser(user);
  }

  public static User getUser() {
    if (user == null) {
      // UserCache.getUser() never returns null, so the load runs at most once until the field is
      // cleared.
      UserSession.user = UserCache.getUser();
    }
    return user;
  }

  public static void clearUser() {
    if (UserSession.user != null) {
      AppSettings.setLoginPhone(UserSession.user.getPhone());
      AppSettings.setAreaCode(UserSession.user.getAreaCode());
    }

    UserCache.clearUser();
    UserSession.user = null;
  }
}
