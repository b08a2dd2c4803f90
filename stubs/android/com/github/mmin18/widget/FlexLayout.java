/*
 * STAND-IN: com.github.mmin18:flexlayout is not served here. This is a plain stand-in of the
 * members the app calls: a RelativeLayout (the layout the real FlexLayout extends) that lays its
 * children out by the ordinary RelativeLayout rules. The real library's layout_left/top/width
 * expressions are not evaluated.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlexLayout extends RelativeLayout {

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
