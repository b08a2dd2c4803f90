package com.ixdatro.base.map.data;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * A map data request that is already under way. It can be cancelled by hand or tied to the
 * lifecycle of the screen that asked for it, so no answer reaches a destroyed screen.
 */
public interface GeocodeTask {

    /**
     * Cancels the request when the owner is destroyed.
     */
    void bindLifecycle(LifecycleOwner owner);

    void cancel();

    /**
     * Ties the request to the given screen when it has a lifecycle; a plain context leaves the
     * request to run to its end.
     */
    default void start(Context context) {
        if (context instanceof LifecycleOwner) {
            bindLifecycle((LifecycleOwner) context);
        }
    }
}
