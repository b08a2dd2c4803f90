package com.ixdatro.base.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 生命周期工具。
 */
public class LifecycleUtil {

    /**
     * Runs onDestroy once when the owner is destroyed; at once if it already is. Must be called on
     * the main thread.
     */
    public static void bind(LifecycleOwner owner, Runnable onDestroy) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            onDestroy.run();
            return;
        }
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                source.getLifecycle().removeObserver(this);
                onDestroy.run();
            }
        });
    }
}
