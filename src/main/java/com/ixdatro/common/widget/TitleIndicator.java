/*
 * Lays out one equal-width TextView per tab and draws a two-dp accent line under the current one.
 * init comes first: it builds the names, keeps the ViewPager and selects the starting tab.
 * onSwitched recolours the names and, once the pager has a width, moves the line's scroll to the
 * start of that page; onScrolled lets the owner feed raw page scroll so the line slides between
 * tabs. onDraw converts that scroll to a position across the row.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixdatro.common.R;
import com.ixdatro.common.entity.OrderTab;

import java.util.List;

/**
 * The row of tab names over a ViewPager, with a line under the current tab that follows the
 * pages as they scroll. Tapping a name turns to its page.
 */
public class TitleIndicator extends LinearLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private ViewPager viewPager;
    private int tabCount;
    private int selected;
    /**
     * The pages' horizontal scroll in pixels; onDraw scales it to the line's left edge.
     */
    private int scrollOffset;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips its own drawing by default, and the line is drawn in onDraw.
        setWillNotDraw(false);
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        linePaint.setColor(ContextCompat.getColor(context, R.color.widget_accent));
    }

    /**
     * Builds one name per tab and selects the given one.
     */
    public void init(int current, List<OrderTab> tabs, ViewPager viewPager) {
        this.viewPager = viewPager;
        // Calling init again replaces the old names.
        removeAllViews();
        tabCount = tabs.size();
        int height = getResources().getDimensionPixelSize(R.dimen.widget_title_bar_height);
        for (int i = 0; i < tabCount; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(v -> {
                // Read through the field at click time, so a later init with another pager is
                // used.
                if (TitleIndicator.this.viewPager != null) {
                    TitleIndicator.this.viewPager.setCurrentItem(index);
                }
                // Moves the line and colours at once rather than waiting for pager scroll to
                // arrive.
                onSwitched(index);
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, height, 1f));
        }
        onSwitched(current);
    }

    /**
     * scrollX is the pages' scroll from the first page, where one page is the pager's width plus
     * its page margin.
     */
    public void onScrolled(int scrollX) {
        scrollOffset = scrollX;
        invalidate();
    }

    public void onSwitched(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.widget_accent : R.color.widget_text_normal));
        }
        if (viewPager != null && viewPager.getWidth() > 0) {
            // Puts the line straight on the chosen tab: position 2 on a 1080px pager with no
            // margin gives 2160.
            scrollOffset = (viewPager.getWidth() + viewPager.getPageMargin()) * position;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / tabCount;
        float left;
        int page = viewPager == null ? 0 : viewPager.getWidth() + viewPager.getPageMargin();
        if (page > 0) {
            // Scales page scroll to tab widths: with 3 tabs on a 900px row and 1080px pages, a
            // scroll of 1620 (halfway to page 2) gives 1620 × 300 / 1080 = 450, so the line spans
            // 450 to 750.
            left = scrollOffset * tabWidth / page;
        } else {
            // Before the pager has a width, or without a pager, the selected index places the
            // line.
            left = selected * tabWidth;
        }
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
