/*
 * TextView that runs a countdown. The constructor reads durations, string resources, backgrounds
 * and text colors from XML, then shows the begin state. startCountDown starts a CountDownTimer and
 * disables clicks. Each tick formats the tick string with the remaining whole intervals and
 * applies the tick background and color. When the timer finishes, the view shows the finish state
 * and becomes clickable again. Detaching from the window cancels the timer.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdatro.common.R;

public class CountDownTextView extends AppCompatTextView {
    /**
     * Defaults are 60 000 ms and 1000 ms. The one-argument constructor keeps these and leaves
     * every resource id at 0.
     */
    private long millisInFuture = 1000 * 60;
    private long countDownInterval = 1000; //毫秒,默认为1秒

    private int tickStringRes = 0;

    private int beginStringRes = 0;

    private int finishStringRes = 0;

    private int tickBackgroundRes = 0;

    private int beginBackgroundRes = 0;

    private int finishBackgroundRes = 0;

    private int tickTextColor, beginTextColor, finishTextColor;

    /**
     * Built once, on the first startCountDown. Later starts reuse it, so its duration stays fixed
     * at the values read then.
     */
    private CountDownTicker timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public void startCountDown() {
        // Restarting cancels any countdown in progress and runs the same timer again from its full
        // duration.
        if (timer != null) {
            timer.cancel();
        } else {
            timer = new CountDownTicker(millisInFuture, countDownInterval);
        }
        timer.start();
        // The view stays unclickable until onFinish, so a tap cannot restart the countdown midway.
        setClickable(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from updating a view that is no longer shown, and restores
        // clickability.
        if (timer != null) {
            timer.cancel();
            setClickable(true);
        }
        super.onDetachedFromWindow();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CountDownTextView, 0, 0);

        // The attributes are given in seconds. The defaults 60 and 1 become 60 000 ms and 1000 ms.
        millisInFuture = ta.getInt(R.styleable.CountDownTextView_secondsInFuture, 60) * 1000L;
        countDownInterval = ta.getInt(R.styleable.CountDownTextView_countDownInterval, 1) * 1000L;

        tickStringRes = ta.getResourceId(R.styleable.CountDownTextView_tickString, 0);
        beginStringRes = ta.getResourceId(R.styleable.CountDownTextView_beginString, 0);
        finishStringRes = ta.getResourceId(R.styleable.CountDownTextView_finishString, 0);


        tickBackgroundRes = ta.getResourceId(R.styleable.CountDownTextView_tickBackground, 0);
        beginBackgroundRes = ta.getResourceId(R.styleable.CountDownTextView_beginBackground, 0);
        finishBackgroundRes = ta.getResourceId(R.styleable.CountDownTextView_finishBackground, 0);


        // Each color falls back to white when its attribute is absent.
        tickTextColor = ta.getColor(R.styleable.CountDownTextView_tickTextColor, Color.parseColor("#ffffff"));
        beginTextColor = ta.getColor(R.styleable.CountDownTextView_beginTextColor, Color.parseColor("#ffffff"));
        finishTextColor = ta.getColor(R.styleable.CountDownTextView_finishTextColor, Color.parseColor("#ffffff"));

        ta.recycle();

        // The begin string is formatted with the total interval count, for example 60 000 / 1000 =
        // 60.
        setText(getContext().getResources().getString(beginStringRes, millisInFuture / countDownInterval));

        setBackgroundResource(beginBackgroundRes);
        setTextColor(beginTextColor);
    }

    private class CountDownTicker extends CountDownTimer {
        /**
         * Holds the total duration. It is never decreased.
         */
        private long millisLeftInFuture;
        private long interval;

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            millisLeftInFuture = millisInFuture;
            interval = countDownInterval;
        }

        @Override
        public void onFinish() {
            // Uses the total duration, so the finish string gets 60 rather than 0 with the
            // defaults.
            setText(getContext().getResources().getString(finishStringRes,
                    millisLeftInFuture / interval));
            setBackgroundResource(finishBackgroundRes);
            setTextColor(finishTextColor);
            setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setText(getContext().getResources().getString(tickStringRes,
                    millisUntilFinished / interval));
            setBackgroundResource(tickBackgroundRes);
            setTextColor(tickTextColor);
        }
    }
}
