package com.ixdatro.common.util.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Unlike KeyboardHeightWatcher, the listener is registered whenever rootView is non-null, and
 * every root height change is reported.
 */
public class KeyboardVisibilityWatcher {

    private KeyboardListener callback;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                private int lastHeight;

                @Override
                public void onGlobalLayout() {
                    if (rootView == null) {
                        return;
                    }
                    int newHeight = rootView.getHeight();

                    // report every height change of the root view
                    if (lastHeight != newHeight) {
                        lastHeight = newHeight;
                        // Always passes false whatever the direction of the change, so receivers
                        // learn only that the height changed.
                        KeyboardVisibilityWatcher.this.callback.onKeyboardChanged(false);
                    }

                }
            };

    public KeyboardVisibilityWatcher(Context context, View rootView, KeyboardListener callback) {

        this.rootView = rootView;
        this.callback = callback;
        setCallback(callback);
    }


    /**
     * Does not store the callback; it only adds or removes the layout listener.
     */
    public void setCallback(KeyboardListener callback) {
        if (callback == null) {
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        } else {
            if (rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        }
    }

}
