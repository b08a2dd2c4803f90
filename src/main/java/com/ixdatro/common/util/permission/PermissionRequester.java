/*
 * Wraps runtime permission checks for a FragmentActivity. checkPermissions splits the permissions
 * array into granted and denied lists. hasAllPermissions, requestPermissions and dispatchResult
 * each call it first, so each call clears and refills the same list instances the callback
 * receives. requestPermissions asks the system only for denied permissions; the answer arrives at
 * the activity under requestCode, and dispatchResult re-checks and reports. The one-argument
 * constructor leaves permissions and callback null, and those are needed by every checking method.
 */
package com.ixdatro.common.util.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 */
public class PermissionRequester {
    /**
     * 申请请权限时候的requestCode
     */
    private int requestCode;
    /**
     * 申请的权限
     */
    private String[] permissions;
    /**
     * Activity instance required
     */
    @NonNull
    private FragmentActivity activity;
    /**
     * Called by requestPermissions when nothing is denied and by dispatchResult, so it must be
     * non-null for those calls.
     */
    private PermissionCallback callback;
    /**
     * Created on the first showRationale and reused by later calls.
     */
    private MessageDialog rationaleDialog;

    /**
     * 已经通过了申请的权限
     */
    List<String> grantedPermissions = new ArrayList<>();
    /**
     * 还未被允许的权限
     */
    List<String> deniedPermissions = new ArrayList<>();

    public PermissionRequester(@NonNull FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    public PermissionRequester(
            @NonNull FragmentActivity fragmentActivity, int requestCode,
            @NonNull String[] permissions,
            PermissionCallback callback) {
        this.activity = fragmentActivity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * Clearing first keeps repeated checks from accumulating entries. A permission listed twice in
     * the array appears twice in a list.
     */
    private void checkPermissions() {
        grantedPermissions.clear();
        deniedPermissions.clear();
        for (String permission : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this.activity,
                    permission) == PackageManager.PERMISSION_GRANTED;//已经有了权限
            if (hasPermission) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }
    }

    /**
     * 显示用于提醒或解释需要权限的理由的对话框
     */
    public void showRationale(String text) {
        if (rationaleDialog != null) {
            rationaleDialog.setMessage(text);
        } else {
            rationaleDialog = new MessageDialog(activity);
            rationaleDialog.setMessage(text);
            // The confirm handler is attached once, at creation. Confirming opens the app settings
            // screen.
            rationaleDialog.setOnResultListener(confirm -> {
                if (confirm) AppSettingsJump.openAppSettings(activity);
            });
        }
        rationaleDialog.show();
    }

    /**
     * 判断是否拥有所需的权限
     * 所有权限都已通过申请的话，才有所需要权限
     */
    public boolean hasAllPermissions() {
        checkPermissions();
        // An empty permissions array gives zero granted and returns false. With three permissions
        // and two granted, 2 != 3 also returns false.
        if (grantedPermissions.size() == 0 || grantedPermissions.size() != permissions.length) {
            return false;
        } else {
            // Once everything is granted, any rationale dialog still showing is closed.
            dismissRationaleDialog();
            return true;
        }
    }

    public void requestPermissions() {
        checkPermissions();
        if (deniedPermissions.size() > 0) {
            // Only missing permissions are requested. From [A, B] with A already granted, only B
            // is asked for.
            ActivityCompat.requestPermissions(activity,
                    deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    requestCode);
        } else {
            // With nothing denied, the result is delivered at once instead of through the system
            // dialog.
            callback.onPermissionResult(grantedPermissions, deniedPermissions);
        }

    }

    /**
     * 重新检测权限后回调结果
     */
    public void dispatchResult() {
        // Re-reads the actual grant state instead of relying on the system's result arrays.
        checkPermissions();
        callback.onPermissionResult(grantedPermissions, deniedPermissions);
    }

    public void showRationaleDialog() {
        // The guards make showing or dismissing twice a no-op.
        if (rationaleDialog != null && !rationaleDialog.isShowing()) rationaleDialog.show();
    }

    public void dismissRationaleDialog() {
        if (rationaleDialog != null && rationaleDialog.isShowing()) rationaleDialog.dismiss();
    }

    public interface PermissionCallback {
        /**
         * 权限检测结果回调
         *
         * @param grantedList 通过了申请的权限
         * @param deniedList  被拒绝申请的权限
         */
        void onPermissionResult(List<String> grantedList, List<String> deniedList);
    }
}
