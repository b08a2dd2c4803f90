/*
 * Drives a paging banner: a BaseViewPager, a row of indicator dots and a timed auto-scroll.
 * setData or setDataWithStartIndex copies the page views, builds the indicators, installs the
 * adapter and registers this object as the page listener. When looping is on, page 0 and the last
 * page are treated as wrap-around pages: selecting one maps currentPosition onto a real page, and
 * the idle scroll state then jumps there without animation. Auto-scroll is a loop: autoScrollTask
 * sends a message, and the handler either advances a page or just waits, then reposts the task.
 */
package com.telrobex.person.user.widget.cycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.person.user.R;

import java.util.ArrayList;
import java.util.List;

public class BannerController<T> implements ViewPager.OnPageChangeListener {

    private BaseViewPager viewPager;
    private LinearLayout indicatorContainer;
    private View bannerContainer;
    private List<View> views = new ArrayList<>();
    private ImageView[] indicators;
    /**
     * Delay between auto-scroll checks; a new value applies to the next repost.
     */
    private int intervalMillis = 5000;
    private int currentPosition = 0;
    /**
     * Set while the user drags the pager, so the handler does not advance the page during a drag.
     */
    private boolean userDragging = false;
    private BannerAdapter adapter;
    private boolean loopEnabled = false;
    private ItemClickListener<T> itemClickListener;
    private List<T> items;
    private boolean autoScrolling = false;
    /**
     * Time of the last automatic or manual page change; autoScrollTask compares against it.
     */
    private long lastScrollTime = 0;
    private BaseViewPager pager;

    private BannerHandler handler;
    /**
     * Message codes: 100 means advance a page now, 101 means only reschedule the task.
     */
    private int scrollMessage = 100;
    private int loopMessage = 101;

    private Activity activity;

    @SuppressLint("HandlerLeak")
    public BannerController(View view, Activity activity) {
        this.activity = activity;
        viewPager = view.findViewById(R.id.viewpager);
        indicatorContainer = view.findViewById(R.id.ll_indicator);
        bannerContainer = view.findViewById(R.id.ll_banner);
        handler = new BannerHandler(this.activity) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Advances to the next page modulo views.size(), then records the time and reposts
                // the task whether or not it advanced. Example with 5 pages and looping: from page
                // 3 it moves to page 4, onPageSelected maps that to currentPosition 1, and the
                // idle state then jumps to page 1.
                if (msg.what == scrollMessage && views.size() != 0) {
                    if (!userDragging) {
                        int n = views.size() + 1;
                        int position = (currentPosition + 1) % views.size();
                        viewPager.setCurrentItem(position, true);

                        if (position == n)
                            viewPager.setCurrentItem(1, false);
                    }
                    lastScrollTime = System.currentTimeMillis();
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, intervalMillis);
                } else if (msg.what == loopMessage && views.size() != 0) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, intervalMillis);
                }
            }
        };
    }

    final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // When the activity is finishing or autoScrolling is false, nothing is sent or
            // reposted, so the loop stops.
            if (activity != null && !activity.isFinishing() && autoScrolling) {
                // Advances only if more than intervalMillis minus 500 ms have passed (4500 ms by
                // default). Example: a manual swipe 2 s earlier sets lastScrollTime on idle, so
                // this posts loopMessage and waits another full interval.
                if (System.currentTimeMillis() - lastScrollTime > intervalMillis - 500) {
                    handler.sendEmptyMessage(scrollMessage);
                } else {
                    handler.sendEmptyMessage(loopMessage);
                }
            }
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // The early return keeps userDragging true; any later non-dragging state falls through and
        // clears it.
        if (i == ViewPager.SCROLL_STATE_DRAGGING) {
            userDragging = true;
            return;
        } else if (i == ViewPager.SCROLL_STATE_IDLE) {
            if (pager != null)
                pager.setScrollable(true);
            lastScrollTime = System.currentTimeMillis();
            // Jumps without animation to the page chosen in onPageSelected; this is what moves the
            // pager off a wrap-around page.
            viewPager.setCurrentItem(currentPosition, false);
        }
        userDragging = false;
    }

    @Override
    public void onPageSelected(int i) {
        // With looping, page 0 maps to views.size()-2 and the last page maps to 1, and the dot
        // index is one less than the mapped page. Example with 5 pages: selecting 0 gives
        // currentPosition 3 and dot 2.
        int n = views.size() - 1;
        int position;
        currentPosition = i;
        if (loopEnabled) {
            if (i == 0) {
                currentPosition = n - 1;
            } else if (i == n) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        } else {
            position = i;
        }
        updateIndicators(position);
    }


    /**
     * Also switches loopEnabled on. setDataWithStartIndex reads that flag when it sizes the
     * indicators and shifts the start index, so calling this after setData leaves those values
     * computed for non-looping pages.
     */
    public void setAutoScrollEnabled(boolean autoScrolling) {
        this.autoScrolling = autoScrolling;
        this.loopEnabled = true;
        if (autoScrolling) {
            handler.postDelayed(autoScrollTask, intervalMillis);
        }
    }

    public void layoutIndicators() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorContainer.setLayoutParams(layoutParams);
    }

    public void startAutoScroll() {
        setAutoScrollEnabled(true);
    }

    /**
     * Only removes the pending task; the autoScrolling flag keeps its value.
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    public View getBannerContainer() {
        return bannerContainer;
    }

    public interface ItemClickListener<T> {

        void onItemClick(T item, int position, View view);
    }

    public void setData(List<View> views, List<T> items, ItemClickListener<T> itemClickListener) {
        setDataWithStartIndex(views, items, itemClickListener, 0);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * Serves the stored views directly by position. getItemPosition returns POSITION_NONE, so a
     * data-set change makes the pager recreate every page.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final View view = views.get(position);
            if (itemClickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A single item forces currentPosition to 1, so the subtraction below
                        // yields item index 0.
                        if (items.size() == 1) currentPosition = 1;
                        // With looping, pages are offset by one from items, so the item index is
                        // currentPosition-1; without looping it is currentPosition. The page
                        // position is passed on unchanged.
                        itemClickListener.onItemClick(items.get(loopEnabled || items.size() == 1 ? currentPosition - 1 : currentPosition), currentPosition, view);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void updateIndicators(int selected) {
        int n = indicators.length;
        // Also covers the single-view case: there the array holds one null entry, because no
        // indicator views are inflated.
        if (n <= 1) return;
        for (int i = 0; i < n; ++i) {
            indicators[i].setBackgroundResource(R.drawable.ic_indicater_unselected);
        }
        // Guards against a selected index past the end; with that index every dot stays
        // unselected.
        if (n > selected) {
            indicators[selected].setBackgroundResource(R.drawable.ic_indicater_selected);
        }
    }

    public void setDataWithStartIndex(List<View> views, List<T> items, ItemClickListener<T> itemClickListener, int startIndex) {
        this.itemClickListener = itemClickListener;
        this.items = items;
        this.views.clear();
        // An empty list hides the banner and returns before any adapter or listener is installed.
        if (views.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        for (View view : views) {
            this.views.add(view);
        }
        int n = views.size();
        indicators = new ImageView[n];
        indicatorContainer.removeAllViews();
        // With looping, the two wrap-around pages get no dot. Example: 5 views give 3 indicators.
        if (indicators.length > 1) {
            if (loopEnabled) {
                n = n - 2;
                indicators = new ImageView[n];
            }
            indicatorContainer.removeAllViews();
            for (int i = 0; i < indicators.length; ++i) {
                View view = LayoutInflater.from(activity).inflate(R.layout.cycle_indicator, null);
                indicators[i] = view.findViewById(R.id.iv_indicator);
                indicatorContainer.addView(view);
            }
        }
        adapter = new BannerAdapter();
        updateIndicators(0);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // A start index outside 0..views.size()-1 falls back to 0; with looping it is then shifted
        // by one past the leading wrap-around page.
        if (startIndex < 0 || startIndex >= views.size()) {
            startIndex = 0;
        }
        if (loopEnabled) {
            startIndex = startIndex + 1;
        }
        viewPager.setCurrentItem(startIndex);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
}
