package com.ixdatro.common.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import app.build.config.ApiConfig;

/**
 * Loads images with Glide. The server gives images as paths under its base URL; full http(s)
 * addresses are used as they are. Loads for a screen that is already closing are skipped.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The address to load: a path from the server prefixed with its base URL, a full address as
     * it is; null for an empty path.
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ApiConfig.HTTP_URL;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static String getUrl(String path) {
        return getImageUrl(path);
    }

    /**
     * Loads the server image into the view; an empty path clears it.
     */
    public static void load(ImageView view, String path) {
        if (!canLoad(view.getContext())) {
            return;
        }
        Glide.with(view).load(getImageUrl(path)).into(view);
    }

    public static void loadImage(ImageView view, String path) {
        load(view, path);
    }

    /**
     * Loads the server image cropped to a circle, as avatars are shown.
     */
    public static void loadAvatar(ImageView view, String path) {
        if (!canLoad(view.getContext())) {
            return;
        }
        Glide.with(view).load(getImageUrl(path)).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /**
     * Shows the placeholder while the server image loads and when it fails or is missing.
     */
    public static void loadWithPlaceholder(ImageView view, String path, int placeholderResId) {
        if (!canLoad(view.getContext())) {
            return;
        }
        Glide.with(view).load(getImageUrl(path))
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .fallback(placeholderResId)
                .into(view);
    }

    /**
     * Shows a local image file (e.g. a photo just taken).
     */
    public static void display(ImageView view, String filePath) {
        if (!canLoad(view.getContext()) || TextUtils.isEmpty(filePath)) {
            return;
        }
        Glide.with(view).load(new File(filePath)).into(view);
    }

    /**
     * Loads the server image as a Bitmap into the target, whose callbacks report the result.
     */
    public static void loadBitmap(FragmentActivity activity, String path, Target<Bitmap> target) {
        if (!canLoad(activity)) {
            return;
        }
        Glide.with(activity).asBitmap().load(getImageUrl(path)).into(target);
    }

    private static boolean canLoad(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return c != null;
    }
}
