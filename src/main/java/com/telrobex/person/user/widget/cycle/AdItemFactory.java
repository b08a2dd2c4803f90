/*
 * Builds one banner page for an ad entry. It inflates the item layout, loads the entry's image
 * through ImageLoader, or uses the icon_banner mipmap when the image string is empty. As a side
 * effect it resizes the controller's banner container to full width and a height of screen width
 * divided by 1.5, and this is repeated on every call.
 */
package com.telrobex.person.user.widget.cycle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrobex.person.user.R;
import com.ixdatro.common.entity.AdBean;
import com.ixdatro.common.util.image.ImageLoader;

public class AdItemFactory {

    public static View createAdItemView(Activity activity, AdBean.ListBean bean, BannerController controller) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cycle_view_item_ad, null);
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        if (!TextUtils.isEmpty(bean.getImage())) {
            ImageLoader.load(ivBg, bean.getImage());
        } else {
            ivBg.setImageResource(R.mipmap.icon_banner);
        }
        // Example: 1080 pixels wide gives 720 pixels high, truncated to an int.
        int height = (int) (activity.getResources().getDisplayMetrics().widthPixels / 1.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        controller.getBannerContainer().setLayoutParams(params);
        return view;
    }

}
