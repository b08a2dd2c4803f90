/*
 * Shows a full-width popup that pages through ad images, after deciding whether an ad may be shown
 * at all. A static showAd entry point resolves a location, falling back to LocationHelper, and
 * constructs the dialog. The constructor immediately calls loadAd, which checks a per-type
 * cooldown, asks AdLoader for the ad, records the show time and fetches every image through
 * ImageLoader. Once every image has either loaded or failed, show builds one ImageView page per
 * loaded image, ordered by sort value, plus indicator dots. Cooldowns, last-shown times and the
 * isShowing flag are static, so all instances share them. The dismiss listener is called when any
 * of these steps gives up, and again on dismiss.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.util.LocationHelper;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.ad.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AdPopup
 */

public class AdPopupDialog extends BaseDialog {

    private FragmentActivity activity;
    private ViewPager viewPager;
    /**
     * Ad returned by AdLoader; loadImages compares loadedCount with the size of its list to know
     * when every image callback has arrived.
     */
    private AdBean adBean;
    private LinearLayout dotLayout;
    private ImageView closeButton;
    private AdPagerAdapter pagerAdapter;
    private LatLng location;
    private String type;
    /**
     * One dot per page, filled only when there is more than one page; otherwise it stays empty, so
     * the page listener's loop does nothing.
     */
    private List<View> dotViews;
    private String adSlot;
    /**
     * Only items whose bitmap arrived; items whose image failed are counted in loadedCount but
     * never shown.
     */
    private List<AdBean.ListBean> loadedItems;
    /**
     * Counts successes and failures alike. With 3 items where 1 fails, it still reaches 3, show
     * runs, and the dialog gets 2 pages.
     */
    private int loadedCount = 0;

    /**
     * 广告显示完成监听器
     */
    public interface AdDismissListener{
        void onFinish();
    }
    private AdDismissListener dismissListener;
    /**
     * Cooldown and last-shown time per ad type "1", "2" and "3", kept static so they survive
     * across dialog instances. Any other type has no cooldown. The cooldowns start at 0, so the
     * first request of each type passes.
     */
    private static long coolDownMillis1 = 0;

    private static long lastShownTime1 = 0;

    private static long coolDownMillis2 = 0;

    private static long lastShownTime2 = 0;

    private static long coolDownMillis3 = 0;

    private static long lastShownTime3 = 0;

    /**
     * Static, so a popup open from any instance blocks another one from showing; dismiss clears
     * it.
     */
    private static boolean isShowing = false;

    /**
     * Loading starts inside the constructor. The caller never calls show; loadImages triggers it
     * once every image callback has come back.
     */
    public AdPopupDialog(FragmentActivity activity, LatLng location, String type, String adSlot, AdDismissListener dismissListener) {
        super(activity, R.layout.dialog_ad_popup);
        this.activity = activity;
        this.location = location;
        this.type = type;
        this.adSlot = adSlot;
        this.dismissListener = dismissListener;
        // The back key cannot close the popup, so the close button is the only way out.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        bindViews();
        initData();
        setListeners();
    }

    /**
     * 调用广告完成监听器
     */
    private void callDismissListener() {
        if (dismissListener != null) {
            dismissListener.onFinish();
        }
    }


    @Override
    public void dismiss() {
        // Clearing the static flag lets the next popup show; the listener is then told the ad flow
        // has ended.
        super.dismiss();
        isShowing = false;
        callDismissListener();
    }

    @Override
    public void show() {
        // show runs from an image callback, so it re-checks the state: another popup may have
        // opened meanwhile, every image may have failed, or the activity may be finishing.
        if (isShowing || loadedItems == null || loadedItems.size() == 0 || activity == null || activity.isFinishing()) {
            callDismissListener();
            return;
        }
        sortList(loadedItems);
        // 初始化数据
        List<View> views = new ArrayList<>();
        for (AdBean.ListBean listBean : loadedItems) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(listBean.bitmap);
            imageView.setAdjustViewBounds(true);
            views.add(imageView);

            // 设置点击事件
            imageView.setOnClickListener(v -> {
                AdLoader.recordClick(activity,listBean.getId());//记录广告点击数据
                handleAdClick(activity,listBean);
            });
        }

        pagerAdapter = new AdPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        addDots(views.size());
        // The flag is set only after the dialog is really on screen; every earlier exit leaves it
        // false.
        super.show();
        isShowing = true;
    }

    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Highlights only the dot whose index matches the selected page.
                for (int i = 0; dotViews != null && i < dotViews.size(); i++) {
                    dotViews.get(i).setSelected(position == i);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindViews() {
        viewPager = findViewById(R.id.view_pager);
        dotLayout = findViewById(R.id.dot_layout);
        closeButton = findViewById(R.id.iv_close);
    }

    /**
     * 检查是否可以显示广告
     */
    private boolean canShowAd() {
        // Example: with a 60000 ms cooldown and the last show 30000 ms ago, 30000 < 60000, so the
        // ad is refused.
        if (isShowing) return false;
        long now = System.currentTimeMillis();
        if ("1".equals(type)) {
            if (now - lastShownTime1 < coolDownMillis1) return false;
        } else if ("2".equals(type)) {
            if (now - lastShownTime2 < coolDownMillis2) return false;
        } else if ("3".equals(type)) {
            if (now - lastShownTime3 < coolDownMillis3) return false;
        }
        return true;
    }

    private void initData() {
        loadedItems = new ArrayList<>();
        loadAd();
    }

    public void loadAd(){
        if (!canShowAd()) {
            callDismissListener();
            return;
        }
        AdLoader.loadAd(activity,location,type,adSlot,new AdLoader.AdLoadCallback(){

            @Override
            public void onLoaded(AdBean adBean) {
                AdPopupDialog.this.adBean = adBean;
                // The cooldown from the response is stored before the second check, so a newly
                // returned cooldown is measured against the previous show time.
                if ("1".equals(type)) coolDownMillis1 = AdPopupDialog.this.adBean.getCoolDownTimeMillis();
                else if ("2".equals(type)) coolDownMillis2 = AdPopupDialog.this.adBean.getCoolDownTimeMillis();
                else if ("3".equals(type)) coolDownMillis3 = AdPopupDialog.this.adBean.getCoolDownTimeMillis();

                if (!canShowAd()) {
                    callDismissListener();
                    return;
                }
                // The show time is recorded when image loading starts, not when the dialog
                // appears, so the cooldown runs even if every image fails.
                if ("1".equals(type)) lastShownTime1 = System.currentTimeMillis();
                else if ("2".equals(type)) lastShownTime2 = System.currentTimeMillis();
                else if ("3".equals(type)) lastShownTime3 = System.currentTimeMillis();
                loadImages();
            }

            @Override
            public void onFailed() {
                callDismissListener();
            }
        });
    }

    public void loadImages(){
        // A list that is null or empty means there is nothing to show, so the flow ends here with
        // the listener.
        if (adBean.getList() == null || adBean.getList().size() == 0 || activity == null || activity.isFinishing()) {
            callDismissListener();
            return;
        }
        for (AdBean.ListBean item : adBean.getList()){
            ImageLoader.loadBitmap(activity, item.getImage(), new SimpleTarget<Bitmap>(){

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed image still counts; otherwise one broken image would keep show from
                    // ever running.
                    loadedCount ++;
                    if (loadedCount == adBean.getList().size()) {
                        show();
                    }
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    item.bitmap=bitmap;
                    loadedItems.add(item);
                    loadedCount ++;
                    if (loadedCount == adBean.getList().size()) {
                        show();
                    }
                }
            });
        }
    }

    /**
     * Acts only when isJump is 1. Jump type 1 does nothing here. Type 2 opens the URL in
     * CommonWebFragment, except one fixed URL, which instead launches an external app by its
     * package name.
     */
    public static void handleAdClick(Context context, AdBean.ListBean item){
        if (item.getIsJump() == 1) {
            String jumpUrl = item.getJumpUrl();
            if (item.getJumpType() == 1) {
                // 原生
            } else if (item.getJumpType() == 2) {
                // h5
                if ("http://toappsto.re/touchngo".equals(jumpUrl)) {
                    AppSettingsJump.openApp(context,"my.com.tngdigital.ewallet");
                } else {
                    IFragmentParams params = new IFragmentParams(new RequestParam(jumpUrl));
                    FragmentJumper.startFragment(context, CommonWebFragment.class, params);
                }
            }
        }
    }

    /**
     * Sorts ascending by getSort, so the lowest sort value becomes the first page.
     * Collections.sort is stable, so items with equal values keep their loaded order.
     */
    private void sortList(List<AdBean.ListBean> list) {
        Collections.sort(list, new Comparator<AdBean.ListBean>(){

            @Override
            public int compare(AdBean.ListBean p1, AdBean.ListBean p2) {
                if (p1.getSort() > p2.getSort()) {    //大于
                    return 1;
                } else if (p1.getSort() < p2.getSort()) {    //小于
                    return -1;
                } else {                        //等于
                    return 0;
                }
            }

        });
    }

    /**
     * 添加圆点
     */
    private void addDots(int count) {
        dotViews = new ArrayList<>();
        // With a single page, the dot row is hidden rather than showing one dot.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(activity);
                dot.setBackgroundResource(R.drawable.ad_dot);
                // Each dot is 7dp square with 5dp on each side. The first dot starts selected, to
                // match page 0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(7f), SizeUtils.dp2px(7f));
                params.setMargins(SizeUtils.dp2px(5f), 0, SizeUtils.dp2px(5f), 0);
                dot.setLayoutParams(params);
                dot.setSelected(i == 0);
                dotViews.add(dot);
                dotLayout.addView(dot);
            }
        } else {
            dotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据广告类型判断是否需要展示广告
     *
     * @param activity     当前Activity
     * @param location 当前位置经纬度
     * @param type         广告类型
     */
    public static void showAd(FragmentActivity activity, LatLng location, String type) {
        // Convenience overload with no slot and no listener.
        showAdWithSlotAndListener(activity, location, type, null, null);
    }

    /**
     * 根据广告类型判断是否需要展示广告
     *
     * @param activity     当前Activity
     * @param location 当前位置经纬度
     * @param type         广告类型
     */
    public static void showAdWithListener(FragmentActivity activity, LatLng location, String type, AdDismissListener dismissListener) {
        showAdWithSlotAndListener(activity, location, type, null, dismissListener);
    }

    /**
     * 根据广告类型判断是否需要展示广告
     *
     * @param activity     当前Activity
     * @param location 当前位置经纬度
     * @param type         广告类型
     */
    public static void showAdWithSlot(FragmentActivity activity, LatLng location, String type, String adSlot) {
        showAdWithSlotAndListener(activity, location, type, adSlot, null);
    }
    /**
     * 根据广告类型判断是否需要展示广告
     *
     * @param activity     当前Activity
     * @param location 当前位置经纬度
     * @param type         广告类型
     */
    public static void showAdWithSlotAndListener(FragmentActivity activity, LatLng location, String type, String adSlot, AdDismissListener dismissListener) {
        // A null location is replaced by LocationHelper's last location when one is available.
        if (location == null) {
            Location location1 = LocationHelper.getInstance().getLocation();
            if (location1 != null) location = new LatLng(location1.getLatitude(), location1.getLongitude());
        }
        // Without any location, no dialog is built and the listener, if given, is told at once
        // that the ad flow has ended.
        if (location != null) {
            new AdPopupDialog(activity, location, type, adSlot, dismissListener);
        } else if (dismissListener != null) {
            dismissListener.onFinish();
        }
    }

    /**
     * 广告ViewPager适配器
     */
    private class AdPagerAdapter extends PagerAdapter {

        private List<View> items;

        public AdPagerAdapter(List<View> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returning the view itself as the key is what lets isViewFromObject match pages by
            // identity.
            container.addView(items.get(position));
            return items.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
