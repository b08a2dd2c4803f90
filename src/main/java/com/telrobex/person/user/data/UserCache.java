/*
 * Persists the current User in SharedPreferences as Base64 text of its Java-serialized form, and
 * keeps an in-memory copy. saveUser writes storage and then the static field. getUser reloads
 * whenever that field is null or has an empty id, falling back to a blank User. clearUser removes
 * the entry and the field. All three compute the key the same way, from TextEncoder.encode of the
 * class's simple name.
 */
package com.telrobex.person.user.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telrobex.person.user.entity.User;
import com.ixdatro.common.CommonApplication;
import com.ixdatro.common.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserCache {

  private static User user;

  public static void saveUser(User user) {
    String key = com.ixdatro.common.util.text.TextEncoder.encode(User.class.getSimpleName());
    saveSerializable(user, key);
    UserCache.user = user;
  }

  public static SharedPreferences getPreferences() {
    Context context = CommonApplication.getContext();
    return context.getSharedPreferences(context.getPackageName() + "_preferences",
        Context.MODE_MULTI_PROCESS);
  }

  public static User getUser() {
    User temp = user;
    // An empty id also forces a reload, so after a blank fallback every call reads storage again
    // until a saved user appears.
    if (temp == null || TextUtils.isEmpty(temp.getId())) {
      String key = com.ixdatro.common.util.text.TextEncoder.encode(User.class.getSimpleName());
      user = loadSerializable(key);

      if (user == null) {
        // getUser never returns null: with nothing stored or a failed read, a fresh User with no
        // id is cached and returned.
        user = new User();
      }
    }
    return user;
  }

  public static void clearUser() {
    String key = com.ixdatro.common.util.text.TextEncoder.encode(User.class.getSimpleName());
    // commit() writes synchronously, so the entry is gone from storage before the in-memory field
    // is cleared.
    getPreferences().edit().remove(key).commit();
    UserCache.user = null;
  }

  public static <T extends Serializable> void saveSerializable(T serializable, String key) {
    ObjectOutputStream oos = null;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(baos);
      oos.writeObject(serializable);
      // Encoding and decoding both use Base64.DEFAULT, so loadSerializable can read back what is
      // written here.
      String userBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
      getPreferences().edit().putString(key, userBase64).commit();
    } catch (IOException e) {
      LogUtil.printException(e);
    } finally {
      if (oos != null) {
        try {
          oos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static <T extends Serializable> T loadSerializable(String key) {
    T t = null;
    ObjectInputStream ois = null;
    try {
      SharedPreferences shared = getPreferences();
      // A missing key returns null without error; a decoding or deserialization failure is logged
      // and also yields null.
      if (shared != null && shared.getString(key, null) != null) {
        byte[] base64Bytes = Base64.decode(shared.getString(key, null), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ois = new ObjectInputStream(bais);
        // The cast is unchecked at run time, so an object of another type surfaces as
        // ClassCastException where the caller assigns it.
        t = (T) ois.readObject();
      }
    } catch (Exception e) {
      LogUtil.printException(e);
    } finally {
      if (ois != null) {
        try {
          ois.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return t;
  }
}
