/*
 * Fills each coupon row of a list and lets the user pick a coupon to hand back to the calling
 * activity. getView binds one user-coupon entry. Type 1 coupons show a reduction amount whose font
 * size and margin depend on its digit count, and other types show an abatement value. The end date
 * is reformatted when it parses. When showAction is nonzero the use button is shown and colored by
 * isCanUse, and tapping a usable coupon sets an OK result carrying its code and finishes the
 * activity.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CouponNewBean;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponAdapter extends BaseAddressAdapter<CouponNewBean.TmsNewUserCoupon> {
    private Activity activity;
    /**
     * Zero hides the use button on every row; any other value shows it.
     */
    private int showAction;

    public CouponAdapter(Activity activity, int showAction) {
        this.activity = activity;
        this.showAction = showAction;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_coupon, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponNewBean.TmsNewUserCoupon item = items.get(position);
        CouponNewBean.TmsNewCoupon coupon = item.getTmsNewCoupon();
        // A coupon entry without a coupon has the row's content cleared and its use button hidden.
        // The top header visibility is always updated.
        if (coupon != null){
            ImageLoader.loadWithPlaceholder(viewHolder.background, coupon.getImage(), R.mipmap.icon_coupon6);
            // Each branch sets both panels' visibility, because a recycled row may still show the
            // other coupon type's panel.
            if (coupon.getType() == 1) {
                viewHolder.leftPanel.setVisibility(View.VISIBLE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                // The amount is truncated to an int before display, so 9.9 shows as 9, and the
                // digit count of that text picks the style below.
                String text = String.valueOf((int) coupon.getReductionMoney());
                viewHolder.valueText.setText(text);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.valueText.getLayoutParams();
                // One digit gets size 95 with a -20dp top margin, two digits get size 80 with
                // -10dp, and three or more get size 60 with no margin. For 150 the text is 3
                // characters long, so size 60 applies. Every branch writes topMargin, so a
                // recycled row never keeps an earlier margin.
                if (text.length() == 1) {
                    viewHolder.valueText.setTextSize(95);
                    layoutParams.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(-20.0F);
                }else if (text.length() == 2) {
                    viewHolder.valueText.setTextSize(80);
                    layoutParams.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(-10.0F);
                }else {
                    viewHolder.valueText.setTextSize(60);
                    layoutParams.topMargin = 0;
                }
            } else {
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.VISIBLE);
                viewHolder.abatementText.setText(String.valueOf((int) coupon.getAbatement()));
            }
            viewHolder.nameText.setText(coupon.getName());
            String text = coupon.getEndDate();
            // If DateUtil.parse returns null, the raw end date string is shown unchanged;
            // otherwise it is reformatted as year-month-day.
            Date date = DateUtil.parse(text);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if (date != null) {
                text = dateFormat.format(date);
            }
            // The date text, raw or reformatted, fills the argument of the valid_date format.
            viewHolder.dateText.setText(activity.getString(R.string.valid_date, text));
            if (showAction != 0) {
                viewHolder.useButton.setVisibility(View.VISIBLE);
                if (item.isCanUse()) {
                    viewHolder.useButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.red_primary));
                    viewHolder.useButton.setBackgroundResource(R.drawable.bg_coupon_button);
                } else {
                    viewHolder.useButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.gray_text));
                    viewHolder.useButton.setBackgroundResource(R.drawable.bg_coupon_button_unavailable);
                }
            } else {
                viewHolder.useButton.setVisibility(View.GONE);
            }
            // The listener is attached even when showAction has hidden the button.
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a usable coupon returns a result. The money extra is added just for
                    // type 1, so for other types the result has no money extra.
                    if (item.isCanUse()) {
                        Intent intent = new Intent();
                        intent.putExtra("coupon", item.getCode());
                        if (coupon.getType() == 1) {
                            intent.putExtra("money", AppUtil.formatPrice(coupon.getReductionMoney()));
                        }
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }else {
                        ToastUtil.show(R.string.subscription_not_supported);
                    }
                }
            });
        } else {
            // A recycled row may hold another coupon's text and listener, so each field is blanked
            // and the click handler is removed.
            viewHolder.background.setImageResource(R.mipmap.icon_coupon6);
            viewHolder.valueText.setText("");
            viewHolder.abatementText.setText("");
            viewHolder.nameText.setText("");
            viewHolder.dateText.setText("");
            viewHolder.useButton.setVisibility(View.GONE);
            viewHolder.useButton.setOnClickListener(null);
        }
        // Only the first row shows the couponTop header.
        viewHolder.container.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        View container;
        ImageView background;
        LinearLayout leftPanel;
        TextView valueText;
        LinearLayout rightPanel;
        TextView abatementText;
        TextView nameText;
        TextView dateText;
        TextView useButton;

        public ViewHolder(View itemView) {
            container = itemView.findViewById(R.id.couponTop);
            background = (ImageView) itemView.findViewById(R.id.background);
            leftPanel = (LinearLayout) itemView.findViewById(R.id.leftPanel);
            valueText = (TextView) itemView.findViewById(R.id.valueText);
            rightPanel = (LinearLayout) itemView.findViewById(R.id.rightPanel);
            abatementText = (TextView) itemView.findViewById(R.id.abatementText);
            nameText = (TextView) itemView.findViewById(R.id.couponName);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
            useButton = (TextView) itemView.findViewById(R.id.useButton);
        }
    }


}
