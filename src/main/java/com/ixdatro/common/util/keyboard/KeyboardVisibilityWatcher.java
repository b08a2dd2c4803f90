/*
 * Reports keyboard shown or hidden from the direction in which the root view's height changes
 * between global layouts, without consulting display metrics. The constructor stores the view and
 * callback and calls setCallback. A non-null argument attaches the listener; null detaches it.
 */
package com.ixdatro.common.util.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityWatcher {

    private KeyboardListener callback;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                // Starts at 0, so the first real layout (for example, 0 to 1800) counts as growth
                // and reports hidden.
                private int lastHeight;

                @Override
                public void onGlobalLayout() {
                    if (rootView == null) {
                        return;
                    }
                    int newHeight = rootView.getHeight();

                    // report every height change of the root view
                    if (lastHeight != newHeight) {
                        // A root that shrinks has made room for the keyboard; one that grows has
                        // given it back.
                        boolean shown = newHeight < lastHeight;
                        lastHeight = newHeight;
                        // Reports to the callback stored by the constructor. setCallback never
                        // replaces it.
                        KeyboardVisibilityWatcher.this.callback.onKeyboardChanged(shown);
                    }

                }
            };

    public KeyboardVisibilityWatcher(Context context, View rootView, KeyboardListener callback) {

        this.rootView = rootView;
        this.callback = callback;
        setCallback(callback);
    }


    /**
     * Only attaches or detaches the layout listener. The stored callback is left unchanged.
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
