/*
 * Shows a confirmation dialog asking whether to give up the booking; confirming finishes the given
 * activity and cancelling leaves it open. The attached SilentView is not called here.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.view.SilentView;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.widget.MessageDialog;

public class CargoPresenter extends MvpPresenter<SilentView> {

    public CargoPresenter(SilentView silentView) {
        attachView(silentView);
    }

    public void showBackDialog(Activity activity) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(activity.getString(R.string.give_up_booking_during_booking));
        dialog.setConfirmText(activity.getString(R.string.money_dialog_ok));
        dialog.setCancelText(activity.getString(R.string.money_dialog_cancel));
        // isCancel is false when the confirm button was pressed.
        dialog.setOnResultListener(isCancel -> {
            if (!isCancel) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
