package com.ixdatro.common.util.storage;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's own files. They live in app-specific storage (external when mounted, else
 * internal), need no storage permission and are created when missing.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * Folder for temporary files such as photos being cropped or uploaded.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensure(dir);
    }

    /**
     * Folder for log files of the SDKs (e.g. the chat SDK).
     */
    public static File getLogDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return ensure(new File(base, "log"));
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
