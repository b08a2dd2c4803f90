package com.ixdatro.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame around a view (the map) that shows every touch on it to a listener before the view gets
 * it. The listener only watches: what it returns does not stop the touch.
 */
public class TouchableWrapper extends FrameLayout {

    private OnTouchListener touchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
