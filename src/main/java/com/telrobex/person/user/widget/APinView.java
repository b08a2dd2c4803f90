/*
 * Shows a text label and an icon inside one container that can run a short vertical shake and then
 * report back. The container and its two children are found by position when the layout finishes
 * inflating, so the view expects a child ViewGroup holding a TextView first and an ImageView
 * second. startShake replaces any earlier animator, moves the container up and down by dp offsets,
 * and a listener reports through AnimationCallback whether the start check passed. Ending the
 * animation early, whether directly or on detach, still reaches that callback.
 */
package com.telrobex.person.user.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.person.user.entity.OrderType;
import com.ixdatro.common.util.AppUtil;

import java.lang.reflect.Field;

public class APinView extends RelativeLayout {

    private ViewGroup container;
    private TextView textView;
    private ImageView apinIcon;
    /**
     * Kept so the next startShake can remove it from the old animator before ending that animator.
     */
    private PinAnimatorListener animatorListener;
    private AnimationCallback callback;
    /**
     * Read when the shake ends: only OrderType.Now makes the text visible again.
     */
    private OrderType orderType;
    private ValueAnimator animator;

    public APinView(Context context) {
        this(context, null);
    }

    public APinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Forces the animator duration scale to 1 so the animation runs regardless of system settings
    private void setDurationScale(ValueAnimator valueAnimator) {
        // If the field is absent or cannot be written, the stack trace is printed and the animator
        // keeps the scale set by the system.
        try {
            @SuppressLint("SoonBlockedPrivateApi") Field durationScaleField = ValueAnimator.class.getDeclaredField("sDurationScale");
            durationScaleField.setAccessible(true);
            durationScaleField.setFloat(valueAnimator, 1f);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        }
    }

    public ImageView getApinIcon() {
        return apinIcon;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so reordering the layout breaks these casts with a
        // ClassCastException, and a layout with no children gives null here and the next line
        // throws.
        container = (ViewGroup) getChildAt(0);
        textView = (TextView) container.getChildAt(0);
        apinIcon = (ImageView) (container.getChildAt(1));
    }

    public void setApinContent(String content) {
        textView.setText(content);
        // Plain text clears any compound drawable and padding left from earlier content, while the
        // spannable overload below leaves them as they are.
        resetTextStyle();
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    private void resetTextStyle() {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setCompoundDrawablePadding(0);
        // LinkMovementMethod lets clickable spans in the text respond to touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void hideText() {
        textView.setVisibility(INVISIBLE);
    }

    public void showText() {
        textView.setVisibility(VISIBLE);
    }

    private class PinAnimatorListener implements Animator.AnimatorListener {

        /**
         * Set only when the availability check passes at start. Each shake gets a new listener, so
         * the flag never carries over from an earlier run.
         */
        private boolean hasBegin;

        @Override
        public void onAnimationStart(Animator animation) {
            // If AppUtil.isAvailable fails, the container is hidden and hasBegin stays false, so
            // the end of the animation reports false.
            if (AppUtil.isAvailable(getContext())) {
                hasBegin = true;
            } else {
                container.setVisibility(INVISIBLE);
                return;
            }

            container.setVisibility(VISIBLE);
            // The text stays hidden while the container bounces, and onAnimationEnd decides
            // whether it comes back.
            textView.setVisibility(INVISIBLE);

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reached both when the animation finishes on its own and when end() is called early.
            // callback is stored by startShake before the animator starts.
            if (hasBegin) {
                if (orderType == OrderType.Now)
                    textView.setVisibility(VISIBLE);

                callback.onResult(true);
            } else {
                callback.onResult(false);
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public void startShake(AnimationCallback callback) {
        this.callback = callback;

        // The old listener is removed before the old animator is ended. Otherwise end() would fire
        // its onAnimationEnd and report to the callback just stored for the new shake.
        if (animator != null && animatorListener != null)
            animator.removeListener(animatorListener);

        //先关闭掉原有动画
        if (animator != null && animator.isRunning())
            animator.end();

        // Seven key values share the 1000 ms evenly, about 167 ms per step. The container makes
        // two bounces up to -10 dp and back within the first ~667 ms, then rests at 0 for the last
        // ~333 ms.
        animator = ValueAnimator.ofFloat(0, -10f, 0, -10f, 0f, 0f, 0f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // setY places the container at an absolute offset inside this view. For example, -10
            // dp on a display density of 3 gives -30 px.
            container.setY(dpToPx(value));
        });

        animatorListener = new PinAnimatorListener();
        animator.addListener(animatorListener);

        setDurationScale(animator);

        animator.start();
    }

    public void stopAnimation() {
        // end() jumps to the final value and fires onAnimationEnd, so a running shake still calls
        // its callback.
        if (animator != null && animator.isStarted())
            animator.end();
    }

    public interface AnimationCallback {

        void onResult(boolean success);

    }


    public void setApinContent(SpannableStringBuilder spannableStringBuilder) {
        textView.setText(spannableStringBuilder);
    }

    /**
     * Converts using the display density, so 10 dp at a density of 2.0 gives 20 px.
     */
    public float dpToPx(float dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
