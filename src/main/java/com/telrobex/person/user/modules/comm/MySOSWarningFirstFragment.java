/*
 * Runs a countdown before moving to MySOSWarningSecondFragment. A tap on the countdown image
 * toggles isSOSWarning and starts or cancels the countdown in MySOSWarningPresenter. The presenter
 * calls updateCountDown on each tick, which swaps images and, at 0, passes the stored battery
 * level and user name to the next screen. A battery receiver is registered in onResume and
 * unregistered in onPause, and onPause also cancels a running countdown.
 */
package com.telrobex.person.user.modules.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.MySOSWarningPresenter;
import com.telrobex.person.user.presenter.view.SosView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;

public class MySOSWarningFirstFragment extends BaseFragment<MySOSWarningPresenter> implements SosView {

  @BindView(R.id.iv_countDown)
  ImageView ivCountDown;
  @BindView(R.id.tv_open_desc)
  TextView tvOpratorDesc;

  /**
   * Holds the latest raw "level" extra from battery broadcasts; it is sent as text to the next
   * screen.
   */
  private float electricity;
  private BatteryReceiver batteryReceiver;
  /**
   * Set to true while a countdown runs. onClick toggles it, and updateCountDown ignores ticks
   * while it is false.
   */
  private boolean isSOSWarning;

  public MySOSWarningFirstFragment() {
  }

  /**
   * Stores the single parameter as the "userName" argument, which is read back when the countdown
   * reaches 0.
   */
  public static MySOSWarningFirstFragment newInstance(IFragmentParams<String> fragmentParams) {
    MySOSWarningFirstFragment instance = new MySOSWarningFirstFragment();
    Bundle bundle = new Bundle();
    bundle.putString("userName", fragmentParams.params);
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_mysos_warning1;
  }

  @Override
  public MySOSWarningPresenter createPresenter() {
    return new MySOSWarningPresenter(this);
  }

  @Override
  public  void initView(){
    // The full-screen flag is set on the host activity's window, so it affects the whole activity
    // and not only this fragment.
    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
       WindowManager.LayoutParams.FLAG_FULLSCREEN);
    batteryReceiver = new BatteryReceiver();
  }

  @OnClick({R.id.iv_countDown, R.id.ivClose})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.iv_countDown) {
      // The first tap starts the presenter countdown; a second tap cancels it and restores the
      // description and the ic_4 image.
      if (!isSOSWarning) {
        isSOSWarning = true;
        tvOpratorDesc.setText(R.string.open_desc_2);
        mvpPresenter.sosWarningCountDown();
      } else {
        isSOSWarning = false;
        mvpPresenter.cancleCountDown();
        tvOpratorDesc.setText(R.string.hold_open);
        ivCountDown.setImageResource(R.drawable.ic_4);
      }
    } else if (id == R.id.ivClose) {
      mActivity.finish();
    }
  }

  @Override
  public void uploadSosWarningFinished(String fromJson) {
  }

  @Override
  public void onPause() {
    super.onPause();
    // This pairs with the registration in onResume. A running countdown is then cancelled by
    // simulating a tap, which takes the cancel branch of onClick, so leaving the screen stops it.
    mActivity.unregisterReceiver(batteryReceiver);
    if (isSOSWarning){
      ivCountDown.performClick();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mActivity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override
  public void updateCountDown(int countDown) {
    if (!isSOSWarning) {
      return;
    }

    // Counts 3, 2 and 1 set the images ic_5, ic_3 and ic_2; any other value except 0 leaves the
    // image unchanged.
    switch (countDown) {
      case 0:
        // At 0 the countdown stops, the battery level and user name go as a two-element array to
        // MySOSWarningSecondFragment, and this activity finishes.
        mvpPresenter.cancleCountDown();
        String[] strings = new String[2];
        strings[0] = String.valueOf(electricity);
        strings[1] = getArguments().getString("userName");
        FragmentJumper.jump(mActivity, MySOSWarningSecondFragment.class, new IFragmentParams(strings));
        mActivity.finish();
        break;
      case 2:
        ivCountDown.setImageResource(R.drawable.ic_3);
        break;
      case 1:
        ivCountDown.setImageResource(R.drawable.ic_2);
        break;
      case 3:
        ivCountDown.setImageResource(R.drawable.ic_5);
        break;
    }
  }

  private class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

        // Only the level is stored, and it defaults to 0 when the extra is missing.
        int level = intent.getIntExtra("level", 0);

        int scale = intent.getIntExtra("scale", 100);

        electricity = level;
      }
    }
  }

}
