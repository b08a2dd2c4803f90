package com.ixdatro.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享工具。
 */
public class ShareUtil {

    /**
     * Puts the link on the clipboard, so the user can paste it anywhere after the share sheet
     * closes. An empty url leaves the clipboard as it is.
     */
    public static void shareUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        }
    }

    /**
     * Opens the system chooser to send the text as plain text. An empty title leaves the
     * chooser's own title.
     */
    public static void shareText(Activity activity, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        activity.startActivity(Intent.createChooser(send, TextUtils.isEmpty(title) ? null : title));
    }
}
