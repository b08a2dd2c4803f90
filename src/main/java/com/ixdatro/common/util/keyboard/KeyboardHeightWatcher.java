/*
 * Reports keyboard shown or hidden by watching the root view's height on every global layout and
 * comparing it with the full display height, navigation bar included. The constructor stores the
 * context, view and callback, then calls setCallback, which attaches the layout listener. The
 * listener is attached only when the full display height differs from the app-visible height.
 * Passing null to setCallback detaches the same listener instance. The callback field is assigned
 * only in the constructor, so reports always go to the constructor's callback.
 */
package com.ixdatro.common.util.keyboard;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardHeightWatcher {

    private KeyboardListener callback;
    private View rootView;
    private Context context;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                // Starts at 0, so the first layout with a non-zero height always produces a
                // report.
                private int lastHeight;

                @Override
                public void onGlobalLayout() {
                    if (rootView == null) {
                        return;
                    }
                    int newHeight = rootView.getHeight();
                    // Repeated layouts at an unchanged height are ignored, so each distinct height
                    // is reported once.
                    if (lastHeight != newHeight) {
                        lastHeight = newHeight;

                        // keyboard probably just became hidden
                        if (newHeight == getRealScreenHeight()) {
                            // Only an exact match with the full display height counts as hidden.
                            // Any other height reports shown, whatever caused the change.
                            if (KeyboardHeightWatcher.this.callback != null) {
                                KeyboardHeightWatcher.this.callback.onKeyboardChanged(false);
                            }
                        } else {
                            if (KeyboardHeightWatcher.this.callback != null) {
                                KeyboardHeightWatcher.this.callback.onKeyboardChanged(true);
                            }
                        }
                    }
                }
            };

    public KeyboardHeightWatcher(Context context, View rootView, KeyboardListener callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;
        setCallback(callback);
    }


    /**
     * 本设备屏幕展示的Height (没有包含导航栏)
     */
    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 本设备实际真实的Height (包含导航栏)
     */
    private int getRealScreenHeight() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics exists from API 17. Below that, getMetrics is used, so both height
        // methods return the same value and setCallback never attaches the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics.heightPixels;
    }


    public void setCallback(KeyboardListener callback) {
        if (callback == null) {
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        } else {
            // On a device where the visible and full heights are equal (for example, 1920 and
            // 1920), no listener is added and no callback ever fires.
            if (rootView != null && getRealScreenHeight() != getScreenHeight()) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

}
