/*
 * Shows one user coupon passed in through the fragment arguments and lets the user pick it.
 * initData reads the coupon that newInstance(params) saved under the "TmsNewUserCoupon" key. It
 * fills the image, name, validity range and tips, and decides whether the use button shows. A
 * usable coupon picked here goes back to the calling activity as a result carrying its code and,
 * for type 1 coupons, the formatted reduction amount.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CouponNewBean;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponDetailFragment extends BaseFragment {

    @BindView(R.id.iv_img)
    ImageView ivImg;

    @BindView(R.id.tv_coupon_name)
    TextView tvName;

    @BindView(R.id.tv_time_range)
    TextView tvTimeRange;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.bt_use)
    TextView btUse;

    /**
     * Stays null when there are no arguments or no coupon was given; then nothing on screen is
     * filled and the use button gets no click listener.
     */
    private CouponNewBean.TmsNewUserCoupon mCouponBean;


    public static CouponDetailFragment newInstance() {
        return new CouponDetailFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon_detail;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.mCouponBean = (CouponNewBean.TmsNewUserCoupon) bundle.getSerializable("TmsNewUserCoupon");
        }

        if (this.mCouponBean != null) {
            //加载优惠券图片
            ImageLoader.loadWithPlaceholder(ivImg, mCouponBean.getTmsNewCoupon().getImage(), R.mipmap.ic_coupon_placeholder);

            tvName.setText(mCouponBean.getTmsNewCoupon().getName());

            //時間
            String startTime = mCouponBean.getTmsNewCoupon().getStartDate();
            String endTime = mCouponBean.getTmsNewCoupon().getEndDate();
            // When a date string fails to parse, the raw string is shown instead of a formatted
            // one.
            Date date1 = DateUtil.parse(startTime);
            Date date2 = DateUtil.parse(endTime);
            // Dates show as a two-digit day, two-digit month and four-digit year, separated by
            // slashes.
            SimpleDateFormat sf_data_search = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            if (date1 != null) {
                startTime = sf_data_search.format(date1);
            }
            if (date2 != null) {
                endTime = sf_data_search.format(date2);
            }
            tvTimeRange.setText(String.format("%s  to  %s", startTime, endTime));
            if (!TextUtils.isEmpty(mCouponBean.getTmsNewCoupon().getDetails())) {
                StringBuilder tips = new StringBuilder();
                // Details are split on the pipe character and empty pieces are dropped, so "a||b"
                // becomes two lines, "* a" and "* b", each ending in a newline.
                String[] warns = mCouponBean.getTmsNewCoupon().getDetails().split("\\|");
                for (String warn : warns) {
                    if (!TextUtils.isEmpty(warn)) {
                        tips.append("* ").append(warn).append("\n");
                    }
                }
                tvTips.setText(tips.toString());
            } else {
                tvTips.setText("");
            }
            // Order type 0 hides the button; CouponNewFragment copies its own order type onto the
            // coupon before opening this screen.
            if (mCouponBean.getOrderType() != 0) {
                btUse.setVisibility(View.VISIBLE);
                // The disabled background only changes the look; the click handler checks isCanUse
                // again.
                if (this.mCouponBean.isCanUse()) {
                    btUse.setBackgroundResource(R.drawable.bg_button_enabled);
                } else {
                    btUse.setBackgroundResource(R.drawable.bg_button_disabled);
                }
            } else {
                btUse.setVisibility(View.GONE);
            }

            btUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCouponBean.isCanUse()) {
                        Intent intent = new Intent();
                        intent.putExtra(CouponNewFragment.COUPON, mCouponBean.getCode());
                        // Only type 1 coupons add the MONEY extra, formatted by
                        // AppUtil.formatMoney; other types return the code alone.
                        if (mCouponBean.getTmsNewCoupon().getType() == 1) {
                            intent.putExtra(CouponNewFragment.MONEY, AppUtil.formatMoney(mCouponBean.getTmsNewCoupon().getReductionMoney()));
                        }
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    } else {
                        ToastUtil.show(R.string.coupon_not_usable);
                    }
                }
            });
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            mActivity.finish();
        }
    }

    public static CouponDetailFragment newInstance(IFragmentParams<CouponNewBean.TmsNewUserCoupon> params) {
        Bundle args = new Bundle();
        // The key must match the one initData reads.
        args.putSerializable("TmsNewUserCoupon", params.params);
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
