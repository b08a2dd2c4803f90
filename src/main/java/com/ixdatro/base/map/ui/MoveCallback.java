package com.ixdatro.base.map.ui;

/**
 * Called once when a camera move ends, whether it finished or was cancelled.
 */
public interface MoveCallback {
    void onFinish();
}
