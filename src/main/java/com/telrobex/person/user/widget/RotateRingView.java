/*
 * Shows a spinning ring with a countdown readout. setCountdown records the total and already
 * elapsed seconds, backdates startTimeMillis and calls startCountdown. That starts an endless 3 s
 * rotation and a Handler tick chain. Each tick recomputes the remaining time from the wall clock
 * instead of counting ticks, so late messages do not drift. Once the remaining time goes negative
 * and a listener is set, onFinish fires and the chain stops. Attach and detach pause and resume
 * the ticks.
 */
package com.telrobex.person.user.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.person.user.R;

import java.lang.reflect.Field;

public class RotateRingView extends RelativeLayout {
    private CountdownListener countdownListener;
    private long startTimeMillis;
    /**
     * Total countdown length in milliseconds, set by setCountdown.
     */
    private long totalMillis;
    /**
     * Set by the first startCountdown and cleared only by the finish tick; stopCountdown leaves it
     * set.
     */
    private boolean running;
    private Handler handler;
    private RingView ringView;
    private TextView timeText;
    private ObjectAnimator rotateAnimator;
    /**
     * Seconds already elapsed when setCountdown ran; startCountdown uses it to backdate the start
     * time.
     */
    private long durationSeconds;

    public RotateRingView(Context context) {
        this(context, null);
    }

    private void setDurationScale(ValueAnimator valueAnimator) {
        try {
            // sDurationScale is static, so setting it to 1.0 changes the scale for every
            // ValueAnimator in the process, not only this one. If the field is missing or
            // inaccessible, the trace is printed and the scale stays unchanged.
            Field sDurationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
            sDurationScaleField.setAccessible(true);
            sDurationScaleField.setFloat(valueAnimator, 1.0f);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public RotateRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.view_rotate_ring, this);
        ringView = rootView.findViewById(R.id.ring_view);
        timeText = rootView.findViewById(R.id.time_text);
        initTimer();
    }

    /**
     * 函数功能：格式化时间
     *
     * @param remainMillis
     */
    public static String formatTime(long remainMillis) {
        // Hours are dropped. For example, 3,725,000 ms becomes 125,000 ms after the modulo, which
        // is 2 minutes and 5 seconds, shown as 02:05.
        long minute = (remainMillis % (1000 * 60 * 60)) / (1000 * 60);//分钟
        long second = (remainMillis % (1000 * 60)) / 1000;
        return (padTime(minute) + ":" + padTime(second));
    }

    @SuppressLint("HandlerLeak")
    private void initTimer() {
        rotateAnimator = ObjectAnimator.ofFloat(ringView, "rotation", new float[]{0f, 360f});
        rotateAnimator.setDuration(3000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);//无限循环
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);//重新开始
        setDurationScale(rotateAnimator);
        // The no-argument Handler uses the looper of the constructing thread, which is also the
        // thread that touches timeText. Each tick queues the next one 1 s later, so the chain
        // continues until the countdown finishes, the view is detached or stopCountdown removes
        // the queued message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //定时消息发送
                if (running) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                    // The remaining time is taken from the clock, so a tick that runs late still
                    // shows the correct value.
                    long currentTimeMillis = System.currentTimeMillis();//当前系统时间
                    long diffTimeMillis = currentTimeMillis - startTimeMillis;
                    long remainMillis = totalMillis - diffTimeMillis;
                    // Exactly zero remaining is not treated as finished and shows 00:00. With no
                    // listener set, this branch never runs and ticks continue.
                    if ((countdownListener != null) && (remainMillis < 0)) {//倒计时结束
                        timeText.setText(formatTime(0));
                        countdownListener.onFinish();
                        // Clearing running stops further text updates and keeps onFinish from
                        // firing again; the queued tick is dropped so the chain ends.
                        running = false;
                        handler.removeMessages(0);
                    } else {
                        timeText.setText(formatTime(remainMillis));
                    }
                }
            }
        };
    }

    public void startCountdown() {
        rotateAnimator.start();
        if (!running) {
            running = true;
            // Only the first start, or one after a finish, resets the start time. A restart after
            // stopCountdown keeps the earlier start, so time spent stopped still counts down.
            startTimeMillis = System.currentTimeMillis() - (durationSeconds * 1000);
        }
        // An immediate tick updates the readout without waiting a second.
        handler.sendEmptyMessage(0);
    }

    public void setCountdown(CountdownListener countdownListener,int total,long curentSecond) {
        this.countdownListener = countdownListener;
        {
            this.durationSeconds = curentSecond;//已经过去的时间 秒
            this.startTimeMillis = System.currentTimeMillis() - (this.durationSeconds * 1000);//开始计时的时间 毫秒
        }
        // The multiplication is done in int before widening to long, so totals above 2,147,483
        // seconds overflow.
        this.totalMillis = total*1000;//倒计时总毫秒
        // For example, a total of 300 s with 120 s elapsed leaves 180,000 ms, shown as 03:00.
        long remainMillis = totalMillis - (this.durationSeconds * 1000);//倒计时剩余的毫秒
        timeText.setText(formatTime(remainMillis));
        // A countdown already past its end calls onFinish at once and never starts the ring or the
        // ticks.
        if ((countdownListener != null) && (remainMillis < 0)) {//倒计时结束
            countdownListener.onFinish();
        } else {
            startCountdown();
        }
    }

    public void stopCountdown() {
        // end jumps the rotation to its final value. running stays true, so isPaused reports true
        // afterwards.
        rotateAnimator.end();
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the tick chain that onDetachedFromWindow removed, but only while counting and
        // spinning, and only when no tick is already queued.
        if (running && rotateAnimator.isRunning() && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks while the view is off screen; the rotation animator is left untouched.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * 函数功能：在不足10的时间前补0
     *
     * @param time
     * @return
     */
    private static String padTime(long time) {
        return time < 10 ? ("0" + time) : String.valueOf(time);
    }

    public boolean isPaused() {
        // True when the countdown has not finished but the animator has stopped, such as after
        // stopCountdown.
        return running && !rotateAnimator.isRunning();

    }

    public interface CountdownListener {
        void onFinish();
    }
}
