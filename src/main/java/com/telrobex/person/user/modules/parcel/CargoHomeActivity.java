/*
 * Hosts the parcel home screen: it adds one CargoHomeFragment under a tag, wires the title bar's
 * back and right-text buttons, and hands any CargoOrder carried by the launching or a later Intent
 * to that fragment to prefill a re-order. Hardware back, the title bar back image and system back
 * all end in onBackPressed. That method asks the fragment whether anything has been entered, then
 * either lets the presenter show a confirmation dialog or finishes. Activity results are relayed
 * to every attached fragment, and an event-bus command closes the screen.
 */
package com.telrobex.person.user.modules.parcel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.EventBusMsg;
import com.telrobex.person.user.entity.EventType;
import com.telrobex.person.user.modules.parcel.order.TruckOrderFragment;
import com.telrobex.person.user.presenter.CargoPresenter;
import com.telrobex.person.user.presenter.view.SilentView;
import com.telrobex.person.user.widget.AdPopupDialog;
import com.ixdatro.common.base.activity.BaseActivity;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.widget.MulaTitleBar;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class CargoHomeActivity extends BaseActivity<CargoPresenter> implements SilentView {

	@BindView(R.id.title_bar)
	MulaTitleBar titleBar;
	@BindView(R.id.v_use_now)
	View vUseNow;
	@BindView(R.id.v_use_appointment)
	View vUseAppointment;

	private CargoHomeFragment homeFragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cargo_home;
	}

	@Override
	public CargoPresenter createPresenter() {
		return new CargoPresenter(this);
	}

	/**
	 * Reads an optional serialized CargoOrder extra. homeFragment must already be assigned, which
	 * initView ensures by calling showHomeFragment first. If the fragment has no home data yet,
	 * reOrder stores the order and applies it once that data arrives.
	 */
	private void handleIntent(Intent intent) {
		CargoOrder cargoOrder = (CargoOrder) intent.getSerializableExtra("CargoOrder");
		if (cargoOrder != null) {
			ErrorLogger.log("reOrder:" + cargoOrder);
			homeFragment.reOrder(cargoOrder);
		}
	}

	private void showHomeFragment() {
		// Looking up by tag first reuses a fragment the FragmentManager restored after recreation,
		// so a second copy is not stacked into the container; either way homeFragment ends up
		// non-null.
		homeFragment = (CargoHomeFragment) getSupportFragmentManager()
				.findFragmentByTag(CargoHomeFragment.class.getSimpleName());
		if (homeFragment != null)
			return;
		homeFragment = new CargoHomeFragment();
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.add(R.id.cargo_fragment, homeFragment, CargoHomeFragment.class.getSimpleName());
		fm.commit();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the ACTION_DOWN of the back key is consumed and routed to onBackPressed; other keys
		// and actions go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void handleEventBusCmd(EventBusMsg msg) {
		EventType eventType = msg.getCommand();
		switch (eventType) {
			//关闭此界面
			case CLOSE_CARGO_HOME:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initEvent() {
		titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentJumper.jump(mActivity, TruckOrderFragment.class, null);
			}
		});
	}

	@Override
	protected void initView() {
		titleBar.setTitle(getString(R.string.parcel));
		titleBar.setRightText(getString(R.string.parcel_order));
		showHomeFragment();

		// Runs after showHomeFragment so homeFragment is set when a re-order is passed on.
		handleIntent(getIntent());

		AdPopupDialog.showAd(mActivity, null, "3");
	}

	@Override
	@SuppressLint("RestrictedApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets fragments such as CargoHomeFragment receive results delivered to this activity;
		// null entries in the fragment list are skipped.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null)
				fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// isShowBackDialog is true when a scheduled date, either address or a remark has been
		// entered; with nothing entered the activity just finishes.
		if (homeFragment.isShowBackDialog())
			mvpPresenter.showBackDialog(mActivity);
		else
			mActivity.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles a re-order arriving while the activity already exists; getIntent keeps returning
		// the old intent because setIntent is not called.
		handleIntent(intent);
	}
}
