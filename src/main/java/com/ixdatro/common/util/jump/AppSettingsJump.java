package com.ixdatro.common.util.jump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixdatro.common.R;
import com.ixdatro.common.util.toast.ToastUtil;
import com.ixdatro.common.widget.CustomServiceDialog;

import java.util.List;

/**
 * Jumps out of the app: the dialer, the app's system settings, the market and other apps, each
 * behind a confirmation dialog where the user should see what happens.
 */
public class AppSettingsJump {

    private AppSettingsJump() {
    }

    /**
     * Opens the system settings page of this app (where permissions are granted).
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    public static void open(Context context) {
        openAppSettings(context);
    }

    /**
     * Explains why a permission is needed and offers the app's settings page to grant it.
     */
    public static void showPermissionTip(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.base_permission_title)
                .setMessage(message)
                .setNegativeButton(R.string.base_cancel, null)
                .setPositiveButton(R.string.base_go_to_settings, (dialog, which) -> openAppSettings(activity))
                .show();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String number, String label) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        start(context, intent);
    }

    /**
     * Asks whether to call (title, the number as shown) and opens the dialer with number on yes.
     */
    public static void dial(Activity activity, String title, String shownNumber, String number) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(shownNumber)
                .setNegativeButton(R.string.base_cancel, null)
                .setPositiveButton(R.string.base_call, (dialog, which) -> callPhone(activity, number, title))
                .show();
    }

    public static void showCallDialog(Activity activity, int titleResId, String shownNumber, String number) {
        dial(activity, activity.getString(titleResId), shownNumber, number);
    }

    public static void showContact(Activity activity, int titleResId, String shownNumber, String number) {
        dial(activity, activity.getString(titleResId), shownNumber, number);
    }

    /**
     * Shows the customer service numbers ("name,phone" entries); tapping one opens the dialer.
     */
    public static void showContacts(Context context, List<String> entries) {
        CustomServiceDialog dialog = new CustomServiceDialog(context);
        dialog.addServicePhones(entries);
        dialog.show();
    }

    /**
     * Opens the app's page in the market app, or in the browser when there is no market.
     */
    public static void openMarket(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!start(context, market)) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Starts the installed app (e.g. the e-wallet); when it is missing its market page opens.
     */
    public static void openApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null || !start(context, launch)) {
            ToastUtil.show(context.getString(R.string.base_app_not_installed));
            openMarket(context, packageName);
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
