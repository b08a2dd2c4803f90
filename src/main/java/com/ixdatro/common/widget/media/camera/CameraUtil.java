package com.ixdatro.common.widget.media.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统相机拍照，照片写入调用方给的文件
 */
public class CameraUtil {

    /**
     * FileProvider 的 authority：包名 + ".fileprovider"（见 manifest 与 xml/media_file_paths）
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 给相机应用的文件地址：优先 FileProvider；没有配置 provider 时用 file:// 地址
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            // FileProvider.getUriForFile throws IllegalArgumentException when the file is not
            // under a configured path or the authority has no provider.
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * 打开系统相机，结果以 requestCode 回到 activity；照片在 file 中。
     * 没有相机应用时返回 false。
     */
    public static boolean takePhoto(Activity activity, File file, int requestCode) {
        // The parent folder is created first so the camera app has somewhere to write the file.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Uri uri = getUriForFile(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
