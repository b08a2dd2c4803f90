/*
 * Binds one ad and its position to a view's click: each click first asks AdLoader to record it,
 * which skips repeat clicks on the same ad within a short interval, then hands the ad and position
 * to the page's listener, if one was given.
 */
package com.ixdatro.common.widget.ad;

import android.view.View;

import com.ixdatro.common.entity.AdBean;

/**
 * 广告点击：先记录点击，再交给页面处理跳转
 */
public class AdClickHandler implements View.OnClickListener {

    public interface AdClickListener {
        /**
         * @param ad       被点击的广告
         * @param location 广告在列表中的位置
         */
        void onAdClick(AdBean.ListBean ad, int location);
    }

    private final AdBean.ListBean ad;
    private final int location;
    private final AdClickListener listener;

    public AdClickHandler(AdBean.ListBean ad, int location, AdClickListener listener) {
        this.ad = ad;
        this.location = location;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded even when there is no listener.
        AdLoader.recordClick(v.getContext(), ad.getId());
        if (listener != null) {
            listener.onAdClick(ad, location);
        }
    }
}
