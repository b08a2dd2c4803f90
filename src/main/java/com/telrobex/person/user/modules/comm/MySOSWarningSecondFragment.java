/*
 * Runs the second step of an SOS flow: it uploads the application's SOS log, then opens an SMS
 * compose screen addressed to the emergency number that comes back. initData asks the presenter to
 * upload the log. The presenter's uploadSosWarningFinished callback marks the upload step done and
 * starts the message step. sendSosMessage relies on initView having already read the battery level
 * and user name from the arguments that newInstance stores. The screen also makes the host window
 * full-screen, and offers a fixed SOS dial button and two buttons that close the activity.
 */
package com.telrobex.person.user.modules.comm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.presenter.MySOSWarningPresenter;
import com.telrobex.person.user.presenter.view.SosView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.date.DateUtil;
import com.ixdatro.common.util.jump.AppSettingsJump;
import com.ixdatro.common.util.jump.IFragmentParams;

import java.util.Map;

public class MySOSWarningSecondFragment extends BaseFragment<MySOSWarningPresenter> implements SosView {

    private float electricity;//单位：%
    private String userName;
    @BindView(R.id.pr_sos_process1)
    ProgressBar prSosProcess1;
    @BindView(R.id.iv_sos_dagou1)
    ImageView ivSosDagou1;
    @BindView(R.id.pr_sos_process2)
    ProgressBar prSosProcess2;
    @BindView(R.id.iv_sos_dagou2)
    ImageView ivSosDagou2;

    /**
     * params must hold at least two strings: element 0 must parse as a float, or Float.parseFloat
     * throws NumberFormatException, and element 1 is stored as the user name.
     */
    public static MySOSWarningSecondFragment newInstance(IFragmentParams<String[]> params) {
        Bundle bundle = new Bundle();
        bundle.putFloat("electricity", Float.parseFloat(params.params[0]));
        bundle.putString("userName", params.params[1]);
        MySOSWarningSecondFragment fragment = new MySOSWarningSecondFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        startTask();
    }

    private void sendSosMessage(Map<String, Object> sosLog, String emergencyNumber) {
        // Values missing from sosLog concatenate as "null". Date and time come from two separate
        // currentTimeMillis reads. With latitude 3.1 and longitude 101.6 the last line reads
        // maps.google.com/maps?q=3.1,101.6.
        String msg = "<" + userName + ">" + '\n' + "Help Me!" + '\n' +
                "Date:" + DateUtil.format(System.currentTimeMillis(),
                "yyyy/MM/dd") + '\n' + "Time:" + DateUtil.format(System.currentTimeMillis(),
                "HH:mm:ss") + '\n' + "Speed:" + sosLog.get("Speed") + "Km/h" + '\n' + "Altitude:" + sosLog.get("Altitude") + "m" + '\n' + "Bat:" + electricity + "%" + '\n' + "maps.google.com/maps?q=" + sosLog.get("latitude") + ',' + sosLog.get("longitude");

        // ACTION_SENDTO with an smsto URI only opens a messaging app's composer with sms_body
        // prefilled; the user still has to press send there.
        Uri smsUri = Uri.parse("smsto:" + emergencyNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", msg);
        startActivity(intent);

        // The second step is shown as finished as soon as the composer is launched, not when an
        // SMS is actually delivered.
        prSosProcess2.setVisibility(View.GONE);
        ivSosDagou2.setVisibility(View.VISIBLE);
    }

    private void startTask() {
        // The reply arrives later through uploadSosWarningFinished, which carries the flow on to
        // the SMS step.
        mvpPresenter.uploadSosLog(MulaApplication.getInstance().getSosLog());
    }

    @Override
    protected void initView() {
        // Sets the flag on the whole host activity window, not just on this fragment.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        electricity = getArguments().getFloat("electricity");
        userName = getArguments().getString("userName");
    }

    @OnClick({R.id.rl_sos_call, R.id.imgv_main_hot_back, R.id.iv_close})
    public void onClick(View v) {
        // Close and back share one action. The button ids here must match the ids wired in the
        // @OnClick annotation and in the generated binding.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.imgv_main_hot_back) {
            mActivity.finish();
        } else if (v.getId() == R.id.rl_sos_call) {
            AppSettingsJump.dial(mActivity, "SOS", "60 3-12345678", "603-12345678");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mysos_sencond;
    }

    @Override
    public MySOSWarningPresenter createPresenter() {
        return new MySOSWarningPresenter(this);
    }

    /**
     * Unused here: this fragment shows no countdown, so the SosView callback is left empty.
     */
    @Override
    public void updateCountDown(int time) {
    }

    @Override
    public void uploadSosWarningFinished(String emergencyNumber) {
        // Swaps the first step's progress bar for its image, then shows the second step's progress
        // bar before the message is composed.
        prSosProcess1.setVisibility(View.GONE);
        ivSosDagou1.setVisibility(View.VISIBLE);

        prSosProcess2.setVisibility(View.VISIBLE);
        ivSosDagou2.setVisibility(View.GONE);
        sendSosMessage(MulaApplication.getInstance().getSosLog(), emergencyNumber);
    }
}
