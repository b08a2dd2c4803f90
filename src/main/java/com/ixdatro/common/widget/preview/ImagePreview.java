/*
 * Shows an image full screen in a black dialog and closes it on any tap. The view first shows a
 * copy of the thumbnail's current drawable. When a URL is given, ImageLoader is asked to load it
 * into the same view.
 */
package com.ixdatro.common.widget.preview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdatro.common.util.image.ImageLoader;

/**
 * 全屏查看大图，点击关闭
 */
public class ImagePreview {

    /**
     * @param from 小图；它当前显示的内容先作占位，大图加载后替换
     * @param url  大图地址，为空时只放大小图
     */
    public static Dialog preview(Activity activity, ImageView from, String url) {
        // Nothing is shown for a missing or finishing activity, and the caller gets null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        if (from != null && from.getDrawable() != null) {
            // newDrawable gives the dialog its own drawable from the shared constant state, so
            // bounds set by the full-screen view don't change the thumbnail; without a constant
            // state the same instance is reused.
            imageView.setImageDrawable(from.getDrawable().getConstantState() != null
                    ? from.getDrawable().getConstantState().newDrawable()
                    : from.getDrawable());
        }
        // The listener refers to the dialog created above, so a tap anywhere on the image
        // dismisses it.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        if (!TextUtils.isEmpty(url)) {
            // The copied thumbnail is already in the view when loading starts.
            ImageLoader.load(imageView, url);
        }
        dialog.show();
        // The returned dialog lets the caller dismiss it, for example when the page closes.
        return dialog;
    }
}
