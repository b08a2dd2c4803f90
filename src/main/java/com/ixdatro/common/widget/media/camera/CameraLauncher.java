/*
 * Starts the system camera through CameraUtil and shows a short toast when no app can take the
 * photo.
 */
package com.ixdatro.common.widget.media.camera;

import android.app.Activity;
import android.widget.Toast;

import com.ixdatro.common.R;

import java.io.File;

/**
 * 拍照入口：打开系统相机，没有相机应用时提示
 */
public class CameraLauncher {

    public static void startCamera(Activity activity, File file, int requestCode) {
        // takePhoto returns false only when no activity handles the capture intent.
        if (!CameraUtil.takePhoto(activity, file, requestCode)) {
            Toast.makeText(activity, R.string.media_no_camera_app, Toast.LENGTH_SHORT).show();
        }
    }
}
