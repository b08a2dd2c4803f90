/*
 * Runs one pick and then finishes. onCreate launches a chooser over ACTION_GET_CONTENT.
 * onActivityResult collects the returned URIs, turns each into a local file path through
 * copyToCache, and returns what it got. URIs that fail are dropped; the result is RESULT_OK if at
 * least one path remains, otherwise a toast and RESULT_CANCELED.
 */
package com.ixdatro.common.widget.photo.internal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixdatro.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 从系统相册选图。
 * <p>
 * Opens the system picker for images; each picked image is copied to a file in the cache, since
 * callers read files by path. Returns RESULT_OK with the extra "path" (the first image) and
 * "paths" (all, when "single" is false); cancelling returns RESULT_CANCELED.
 */
public class PicSelectActivity extends Activity {

    /**
     * Lets onActivityResult ignore results meant for other requests.
     */
    private static final int REQUEST_PICK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the chooser is already open, so it is not launched a second time; its
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        boolean single = getIntent().getBooleanExtra("single", true);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when the caller passes "single" as false; pickers
        // may ignore it.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.media_pick_photo)), REQUEST_PICK);
        } catch (Exception e) {
            Toast.makeText(this, R.string.media_pick_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Multiple picks arrive in ClipData and a single pick in getData, so ClipData is checked
        // first and getData is the fallback.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        // Each URI is tried on its own, so one unreadable image doesn't lose the others.
        for (Uri uri : uris) {
            String path = copyToCache(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, R.string.media_pick_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("path", paths.get(0));
            // "paths" is always put, even when it holds one entry, and "path" is its first
            // element.
            result.putStringArrayListExtra("paths", paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * file:// 直接用原路径，content:// 复制到缓存目录
     */
    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Time plus the absolute URI hash keeps names apart when several images are copied in the
        // same millisecond.
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; this return sits inside the try, so the output
            // stream is still closed and the empty file is left in the cache.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
