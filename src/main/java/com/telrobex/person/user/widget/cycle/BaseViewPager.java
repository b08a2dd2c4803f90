/*
 * ViewPager whose touch paging can be switched off. When scrollable is false it neither intercepts
 * nor handles touch events, so child views still receive touches while the pager stays put;
 * programmatic setCurrentItem calls still change the page. BannerController turns scrolling back
 * on when a scroll goes idle.
 */
package com.telrobex.person.user.widget.cycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false hands the gesture to the children instead of letting the pager claim it
        // as a swipe.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits so the superclass never sees the event while scrolling is disabled.
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean isScroll) {
        this.scrollable = isScroll;
    }
}
