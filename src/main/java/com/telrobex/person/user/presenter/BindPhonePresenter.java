/*
 * Makes the phone-related server calls for the view: changing the phone number, sending a
 * verification SMS, and logging out. Each call goes through addSubscription with a callback that
 * forwards the outcome to the attached PhoneNumberView.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrobex.person.user.presenter.view.PhoneNumberView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class BindPhonePresenter extends CommonPresenter<PhoneNumberView> {

  public BindPhonePresenter(PhoneNumberView phoneNumberView) {
    attachView(phoneNumberView);
  }

  /**
   * The map is sent unchanged. The view gets true only when the result code is the success code ("200").
   */
  public void updatePhoneNumber(Activity activity, Map<String, String> map) {
    addSubscription(apiStores.updatePhone(map), activity, new HttpCallback<Boolean>() {
      @Override
      public void onSuccess(MulaResult<Boolean> result) {
        mvpView.updatePhoneNumberResult(result.isSuccess());
      }
    });
  }

  public void getVerifyCode(Context context, String phoneCode, String phoneNumber) {
    // Sends the country code, the number and a fixed third argument of 1; the untyped result is
    // passed to the view as it is.
    addSubscription(apiStores.sendVerificationSms(phoneCode, phoneNumber, 1), context, new HttpCallback<Object>() {

      @Override
      public void onSuccess(MulaResult<Object> result) {
        mvpView.getVerifyCode(result.getResult());
      }
    });

  }

  public void loginOut(Activity activity, String token) {
    // The token is sent with a fixed "0" argument.
    addSubscription(apiStores.logout(token, "0"), activity, new HttpCallback<String>() {

      @Override
      public void onSuccess(MulaResult<String> result) {
        mvpView.loginOutSuccess();
      }

      // A failed logout is also reported as success, so the view goes on with logging out whatever
      // the server answers.
      @Override
      public void onFailure(MulaResult<String> result) {
        mvpView.loginOutSuccess();
      }
    });

  }

}
