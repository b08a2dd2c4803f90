/*
 * Fills a horizontal row with one image per ad, sorted by sort ascending on a copy so the caller's
 * list keeps its order. The images share the width equally and show the placeholder until
 * ImageLoader fills them; each click goes through AdClickHandler with the ad's place in the sorted
 * order. The row starts hidden, shows once a non-empty list arrives, and an empty or null list
 * hides it again.
 */
package com.ixdatro.common.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdatro.common.R;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 固定广告位：广告按 sort 排成一行，没有广告时隐藏
 */
public class AdFixedView extends LinearLayout {

    public AdFixedView(Context context) {
        this(context, null);
    }

    public AdFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
    }

    public void setAdList(List<AdBean.ListBean> ads, AdClickHandler.AdClickListener listener) {
        // Old images are removed first, so each call replaces the whole row.
        removeAllViews();
        if (ads == null || ads.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        List<AdBean.ListBean> sorted = new ArrayList<>(ads);
        // Collections.sort is stable, so ads with equal sort keep their order from the list.
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
        int gap = getResources().getDimensionPixelSize(R.dimen.ad_fixed_gap);
        for (int i = 0; i < sorted.size(); i++) {
            AdBean.ListBean ad = sorted.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(R.drawable.ad_placeholder);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Gaps go only between images, none before the first.
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(imageView, params);
            ImageLoader.load(imageView, ad.getImage());
            // i is the sorted index, so location counts from the leftmost image.
            imageView.setOnClickListener(new AdClickHandler(ad, i, listener));
        }
        setVisibility(VISIBLE);
    }
}
