/*
 * Shows one driver's details, taken from a CollectDriverBean passed in the arguments, and lets the
 * user collect that driver. tv_ok sends the driver id to the presenter. On success the returned id
 * is written into the bean, and the bean is handed back as the activity result under "driver"
 * before the activity finishes. CollectDriverFragment opens this screen after a plate-number
 * lookup and reads that result.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.telrobex.person.user.presenter.CollectDriverDetailPresenter;
import com.telrobex.person.user.presenter.view.CollectDriverView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.widget.MulaTitleBar;

public class CollectDriverDetailFragment extends BaseFragment<CollectDriverDetailPresenter> implements CollectDriverView {

    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_pink)
    ImageView ivPink;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    /**
     * Null when the fragment was built with the no-argument newInstance. onClick and
     * collectorDriverSuccess dereference it without a check.
     */
    private CollectDriverBean mCollectDriverBean;

    public CollectDriverDetailFragment() {

    }

    /**
     * Creates the fragment without arguments, so initData fills no fields and the bean stays null.
     */
    public static CollectDriverDetailFragment newInstance() {
        return new CollectDriverDetailFragment();
    }

    public static CollectDriverDetailFragment newInstance(IFragmentParams<CollectDriverBean> params) {
        Bundle bundle = new Bundle();
        // The key "driver" here matches the one initData reads.
        bundle.putSerializable("driver", params.params);

        CollectDriverDetailFragment fragment = new CollectDriverDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CollectDriverDetailPresenter createPresenter() {
        return new CollectDriverDetailPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_driver_detail;
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCollectDriverBean = (CollectDriverBean) bundle.getSerializable("driver");

            if (mCollectDriverBean != null) {
                ImageLoader.load(ivPhoto, mCollectDriverBean.getDriverImage());
                // ivPink is visible only when getSex() returns 2.
                ivPink.setVisibility(mCollectDriverBean.getSex() == 2 ? View.VISIBLE : View.GONE);

                tvName.setText(mCollectDriverBean.getUsername());
                // Status 0 and status 1 each get their own text and background. Any other value
                // shows the offline text but reuses the free background drawable.
                if (mCollectDriverBean.getStatus() == 0) {
                    tvStatus.setText(R.string.order_driver_working);
                    tvStatus.setBackgroundResource(R.drawable.order_status_working);
                } else if (mCollectDriverBean.getStatus() == 1) {
                    tvStatus.setText(R.string.order_driver_free);
                    tvStatus.setBackgroundResource(R.drawable.order_status_free);
                } else {
                    tvStatus.setText(R.string.offline);
                    tvStatus.setBackgroundResource(R.drawable.order_status_free);
                }
                // The order count and the tl_order string are joined with no separator. For
                // example, 12 becomes "12" followed by that string.
                String completedOrder = mCollectDriverBean.getNomOfOrders() + getString(R.string.tl_order);
                tvNum.setText(completedOrder);
                tvScore.setText(mCollectDriverBean.getDriverScore());
                tvColor.setText(mCollectDriverBean.getColor());
                tvBrand.setText(mCollectDriverBean.getBrand());
                tvModel.setText(mCollectDriverBean.getModel());
                tvCarType.setText(mCollectDriverBean.getCarType());
            }
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.tl_driver_info));
        // The select label is hidden on this screen.
        tvSelect.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_ok})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            // Uses the driver id. The collection id comes back later in collectorDriverSuccess.
            mvpPresenter.collectorDriver(mActivity, mCollectDriverBean.getDriverId());
        }
    }

    @Override
    public void collectorDriverSuccess(String id) {
        // The server id is stored on the bean before it is returned. CollectDriverFragment later
        // removes entries by getId(), so a bean without it could not be deleted there.
        mCollectDriverBean.setId(id);
        Intent intent = new Intent();
        intent.putExtra("driver", mCollectDriverBean);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
