/*
 * Lets the user look up one driver by the text typed into the search box, show that driver in a
 * single card, and return the driver to the calling activity. Typing stores the trimmed text and
 * hides the card, and pressing Enter sends the text to the presenter's getDriverByPlateNumber.
 * getDriverByPlateNumberResult fills the card and keeps the bean. Tapping select asks the
 * presenter to collect that driver's id, and collectorDriverSuccess stamps the returned id on the
 * kept bean and finishes with it.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.telrobex.person.user.presenter.CollectDriverSearchPresenter;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.text.SimpleTextWatcher;

public class CollectDriverSearchFragment extends BaseFragment<CollectDriverSearchPresenter>
    implements CollectDriverSearchPresenter.CollectDriverSearchView {

  @BindView(R.id.et_search)
  EditText etSearch;

  @BindView(R.id.ll_item)
  LinearLayout llItem;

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
   * Starts empty so an Enter press before any typing sends no lookup.
   */
  private String mKeyWords = "";

  /**
   * The last driver shown in the card; the select click and collectorDriverSuccess read it again.
   */
  private CollectDriverBean mCollectDriverBean;

  public static CollectDriverSearchFragment newInstance() {
    return new CollectDriverSearchFragment();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_collect_driver_search;
  }

  @Override
  public CollectDriverSearchPresenter createPresenter() {
    return new CollectDriverSearchPresenter(this);
  }

  @Override
  protected void initView() {
    tvSelect.setText(R.string.collect_driver_select);
    // The card stays hidden until a lookup result arrives.
    llItem.setVisibility(View.GONE);
  }

  @Override
  protected void initEvent() {
    etSearch.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        mKeyWords = s.toString().trim();
        // Any edit hides the card, so it never sits beside text it was not found for.
        llItem.setVisibility(View.GONE);
      }
    });
    etSearch.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
          //Enter键
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Input made only of whitespace trims to empty and is skipped here.
            if (!TextUtils.isEmpty(mKeyWords)) {
              mvpPresenter.getDriverByPlateNumber(mActivity, mKeyWords);
            }
          }
          // Returning true for every Enter event consumes both its down and up events, so the
          // lookup runs once per press, on the down event only.
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Keeps the bean for the later select and fills every card field from it.
   */
  @Override
  public void getDriverByPlateNumberResult(CollectDriverBean bean) {
    mCollectDriverBean = bean;
    llItem.setVisibility(View.VISIBLE);
    //加載司機頭像
    ImageLoader.load(ivPhoto, mCollectDriverBean.getDriverImage());
    //性別
    ivPink.setVisibility(mCollectDriverBean.getSex() == 2 ? View.VISIBLE : View.GONE);
    //名字
    tvName.setText(mCollectDriverBean.getUsername());
    //在线状态
    if (mCollectDriverBean.getStatus() == 0) {
      // Status 0 shows as working and 1 as free; any other value shows as offline, reusing the
      // free background.
      tvStatus.setText(R.string.order_driver_working);
      tvStatus.setBackgroundResource(R.drawable.order_status_working);
    } else if (mCollectDriverBean.getStatus() == 1) {
      tvStatus.setText(R.string.order_driver_free);
      tvStatus.setBackgroundResource(R.drawable.order_status_free);
    } else {
      tvStatus.setText(R.string.offline);
      tvStatus.setBackgroundResource(R.drawable.order_status_free);
    }
    //接单量
    String numText = mCollectDriverBean.getNomOfOrders() + getString(R.string.collect_driver_orders);
    // The order count is joined straight onto the resource text, so a count of 12 gives "12"
    // followed by that text, with no space added here.
    tvNum.setText(numText);
    //评分
    tvScore.setText(mCollectDriverBean.getDriverScore());
    //车辆颜色
    tvColor.setText(mCollectDriverBean.getColor());
    //品牌
    tvBrand.setText(mCollectDriverBean.getBrand());
    //型号
    tvModel.setText(mCollectDriverBean.getModel());
    //车型
    tvCarType.setText(mCollectDriverBean.getCarType());

  }

  @Override
  public void collectorDriverSuccess(String id) {
    // The id from the collect call is written into the kept bean before the bean goes back under
    // the "driver" extra with RESULT_OK.
    mCollectDriverBean.setId(id);
    Intent intent = new Intent();
    intent.putExtra("driver", mCollectDriverBean);
    mActivity.setResult(Activity.RESULT_OK, intent);
    mActivity.finish();
  }

  @OnClick({R.id.iv_close, R.id.tv_select})
  public void onClick(View view) {
    // Both the close icon and the select label are bound to this method, so the view id picks the
    // action.
    if (view.getId() == R.id.iv_close) {
      mActivity.finish();
    } else if (view.getId() == R.id.tv_select) {
      mvpPresenter.collectorDriver(mActivity, mCollectDriverBean.getDriverId());
    }
  }
}
