/*
 * Reads a contact the user picked from the device contacts and splits its number into a country
 * code and a local part, then reports the name, code and number to the ContactInfoView. It also
 * saves a cargo address on the server and returns the new id to the view. A further method runs a
 * phone-contacts query and closes it at once without reading any rows.
 */
package com.telrobex.person.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.view.ContactInfoView;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.http.result.MulaResult;

import java.util.Map;

public class DeliverInfoPresenter extends CommonPresenter<ContactInfoView> {

    public DeliverInfoPresenter(ContactInfoView view) {
        super();
        attachView(view);
    }

    /**
     * The first row of uri supplies the display name, the has-number flag and the id used to look
     * up phone rows. If the query returns null or no rows, the view receives getContactInfoFailed
     * instead.
     */
    public void getContactInfo(Context mContext, Uri uri) {
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        String name = "";
        String phone = "";
        String countryCode = "";
        if (null != cursor && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            if (hasPhone.equalsIgnoreCase("1")) {
                Cursor phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // Each phone row overwrites the previous one, so the last number listed for the
                // contact is the one kept, with dashes and spaces removed.
                while (null != phones && phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone = phone.replace("-", "");
                    phone = phone.replace(" ", "");
                }
                if (null != phones)
                    phones.close();
            }
            // For example, if an entry's third '*'-separated field is "+44", then "+441234567"
            // gives code "+44" and number "1234567". The first matching entry wins, and a "+"
            // number that matches nothing keeps its prefix with an empty code. Each entry needs at
            // least three fields.
            if (phone.startsWith("+")) {
                String[] arrays = mContext.getResources().getStringArray(R.array.countries_codes);
                for (String array : arrays) {
                    String[] temp = array.split("\\*");
                    if (phone.startsWith(temp[2])) {
                        countryCode = temp[2];
                        phone = phone.substring(countryCode.length());
                        break;
                    }
                }
            }
            mvpView.getContactInfoResult(name, countryCode, phone);
        } else {
            mvpView.getContactInfoFailed();
        }

        // The contact cursor is closed on both branches, after the view has already been notified.
        if (null != cursor)
            cursor.close();
    }

    public void checkPermissionForLower6(Context mContext) {
        // Without the contacts permission, Android's query throws SecurityException, which reaches
        // the caller. Otherwise the cursor is only opened and closed.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    public void saveCargoAddress(Activity activity, Map<String, Object> params) {
        addSubscription(apiStores.saveCargoAddress(params), activity, new HttpCallback<JsonObject>() {
            @Override
            public void onSuccess(MulaResult<JsonObject> httpResult) {
                // Only the new address id is read from the reply and handed to the view.
                String id = httpResult.getResult().get("id").getAsString();
                mvpView.saveCargoAddressSuccess(id);
            }
        });
    }

}
