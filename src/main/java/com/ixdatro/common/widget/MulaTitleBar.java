/*
 * Builds all its parts in code in the constructor: a back ImageView pinned left, a title TextView
 * and a hidden middle ImageView both centred, and a horizontal LinearLayout pinned right holding a
 * hidden right image and then a hidden right text. Every part gets the bar's height, read from one
 * dimension, so they line up. Setters show the part they fill and return its view so the caller
 * can attach a click; setTitle and setImage with MID switch the centre between title and image.
 * clear hides the parts again, resets the back click to going back and removes the images that
 * addRightImage put in the right row.
 */
package com.ixdatro.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdatro.common.R;

/**
 * The title bar at the top of the app's screens: a back image on the left (which goes back unless
 * the screen sets its own click), the title in the middle (or an image there), and on the right
 * an optional text and images. Parts that are not set stay hidden.
 */
public class MulaTitleBar extends RelativeLayout {

    /**
     * Where setImage puts an image.
     */
    public enum Position {
        LEFT, MID, RIGHT
    }

    private final ImageView ivBack;
    private final TextView tvTitle;
    private final ImageView ivMid;
    private final LinearLayout llRight;
    private final TextView tvRight;
    private final ImageView ivRight;

    public MulaTitleBar(Context context) {
        this(context, null);
    }

    public MulaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used both as the bar's minimum height and as the height of every child, so each part
        // fills the bar vertically.
        int height = getResources().getDimensionPixelSize(R.dimen.widget_title_bar_height);
        int padding = dp(12);
        setMinimumHeight(height);
        // A background given in XML is kept; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.widget_title_bar_bg));
        }

        ivBack = new ImageView(context);
        ivBack.setId(R.id.widget_title_back);
        ivBack.setImageResource(R.drawable.widget_ic_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER);
        ivBack.setPadding(padding, 0, padding, 0);
        // The default click; calling setOnClickListener on the view from getBackImage or
        // setLeftImage replaces it.
        ivBack.setOnClickListener(v -> goBack());
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(ivBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setId(R.id.widget_title_text);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.widget_text_dark));
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred on the whole bar, regardless of how wide the left and right parts are.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        ivMid = new ImageView(context);
        // Hidden until setImage places an image in the middle, where it takes the title's place.
        ivMid.setVisibility(GONE);
        LayoutParams midParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        midParams.addRule(CENTER_IN_PARENT);
        addView(ivMid, midParams);

        llRight = new LinearLayout(context);
        llRight.setOrientation(LinearLayout.HORIZONTAL);
        llRight.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(llRight, rightParams);

        // Added to the row first, so the right text ends up to its right, at the bar's edge.
        ivRight = new ImageView(context);
        ivRight.setId(R.id.widget_title_right_image);
        ivRight.setScaleType(ImageView.ScaleType.CENTER);
        ivRight.setPadding(padding, 0, padding, 0);
        ivRight.setVisibility(GONE);
        llRight.addView(ivRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));

        tvRight = new TextView(context);
        tvRight.setId(R.id.widget_title_right_text);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setTextColor(ContextCompat.getColor(context, R.color.widget_accent));
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(padding, 0, padding, 0);
        tvRight.setVisibility(GONE);
        llRight.addView(tvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
    }

    /**
     * Converts dp to whole pixels, truncating: 12dp at a density of 1.5 gives 18.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The default click of the back image: the hosting activity's back.
     */
    private void goBack() {
        Context context = getContext();
        // Walks down through wrappers such as a themed context to the hosting Activity; if none is
        // found the click does nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    // ---- title ----

    public void setTitle(String title) {
        tvTitle.setText(title);
        // Showing the title hides any middle image, since both sit in the centre.
        tvTitle.setVisibility(VISIBLE);
        ivMid.setVisibility(GONE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public TextView getTitleText() {
        return tvTitle;
    }

    // ---- left ----

    public ImageView getBackImage() {
        return ivBack;
    }

    /**
     * Replaces the back image; its click still goes back until the caller sets another.
     */
    public ImageView setLeftImage(int resId) {
        ivBack.setImageResource(resId);
        // Also shows the back image again after clear hid it.
        ivBack.setVisibility(VISIBLE);
        return ivBack;
    }

    // ---- right ----

    public TextView getRightText() {
        return tvRight;
    }

    public TextView setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        return tvRight;
    }

    public ImageView getRightImage() {
        return ivRight;
    }

    public ImageView setRightImage(int resId) {
        // There is one fixed right image; calling again swaps its picture instead of adding
        // another, unlike addRightImage.
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
        return ivRight;
    }

    public ImageView setRightIcon(int resId) {
        return setRightImage(resId);
    }

    /**
     * One more image on the right, left of those already there.
     */
    public ImageView addRightImage(int resId) {
        // The new view has no id and is not kept in a field; the returned view is the caller's
        // only handle to it.
        ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        image.setScaleType(ImageView.ScaleType.CENTER);
        int padding = dp(12);
        image.setPadding(padding, 0, padding, 0);
        // Index 0 puts the new image at the start of the row, so after two calls the later image
        // is leftmost.
        llRight.addView(image, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.widget_title_bar_height)));
        return image;
    }

    // ---- any place ----

    /**
     * Shows an image at the given place; in the middle it takes the title's place. A null listener
     * keeps the image's current click (the back image still goes back).
     */
    public ImageView setImage(int resId, Position position, View.OnClickListener listener) {
        ImageView image;
        switch (position) {
            case LEFT:
                // LEFT and RIGHT reuse the fixed views, so a listener given here replaces the
                // click they had.
                image = setLeftImage(resId);
                break;
            case RIGHT:
                image = setRightImage(resId);
                break;
            // MID is the default branch, reached by any position other than LEFT and RIGHT.
            default:
                ivMid.setImageResource(resId);
                ivMid.setVisibility(VISIBLE);
                tvTitle.setVisibility(GONE);
                image = ivMid;
                break;
        }
        if (listener != null) {
            image.setOnClickListener(listener);
        }
        return image;
    }

    /**
     * Hides every part and drops the images added on the right, so a screen can set its own.
     */
    public void clear() {
        ivBack.setVisibility(GONE);
        // Reset to going back so a click set by an earlier screen does not outlive clear; the
        // image stays hidden until setLeftImage or setImage with LEFT shows it.
        ivBack.setOnClickListener(v -> goBack());
        // Only the title's text is emptied; it keeps whatever visibility it had.
        tvTitle.setText("");
        ivMid.setVisibility(GONE);
        tvRight.setText("");
        tvRight.setVisibility(GONE);
        // The right views get no click back, as they have no default one.
        tvRight.setOnClickListener(null);
        ivRight.setVisibility(GONE);
        ivRight.setOnClickListener(null);
        // Walks backwards so removing a child does not shift the ones still to visit; the two
        // fixed views stay for reuse.
        for (int i = llRight.getChildCount() - 1; i >= 0; i--) {
            View child = llRight.getChildAt(i);
            if (child != ivRight && child != tvRight) {
                llRight.removeViewAt(i);
            }
        }
    }
}
