package com.ixdatro.common.util.keyboard;

/**
 * Receives keyboard visibility changes from both keyboard watchers.
 */
public interface KeyboardListener {
    /**
     * @param shown true 显示
     */
    void onKeyboardChanged(boolean shown);
}
