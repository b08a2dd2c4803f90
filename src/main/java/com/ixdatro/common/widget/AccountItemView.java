/*
 * Compound row showing a left label, a right label and an optional right icon, inflated from a
 * layout into this RelativeLayout. XML attributes supply the initial texts and whether the icon
 * starts hidden. The right label's right margin follows the icon's visibility: 15 dp without the
 * icon and 15 / 1.5 = 10 dp with it. The shorter constructors chain to the three-argument one,
 * which inflates before init looks up the children.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixdatro.common.R;

public class AccountItemView extends RelativeLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView rightImageView;
    private int defaultRightMargin;

    public AccountItemView(Context context) {
        this(context, null);
    }

    /**
     * Must run after inflation, because findViewById searches the inflated children. Null texts
     * are shown as empty strings.
     */
    private void init(String leftT, String rightT, boolean isHiddenRightView) {

        // init view
        defaultRightMargin = SizeUtils.dp2px(15.0f);
        leftTextView = findViewById(R.id.tv_leftText);
        rightTextView = findViewById(R.id.tv_rightText);
        rightImageView = findViewById(R.id.iv_rightView);

        leftTextView.setText(leftT == null ? "" : leftT);
        rightTextView.setText(rightT == null ? "" : rightT);

        if (isHiddenRightView) {
            hideRightIcon();
        }
    }

    public void showRightIcon() {
        rightImageView.setVisibility(VISIBLE);
        // The margin is computed in pixels and truncated. For example, 45 px / 1.5 = 30 px.
        setRightMargin(rightTextView, (int) (defaultRightMargin / 1.5f));
    }

    public String getRightTxt() {
        return rightTextView.getText().toString();
    }

    public void setLeftText(String s) {
        leftTextView.setText(s);
    }

    public void setRightTxt(CharSequence right) {
        rightTextView.setText(right);
        // The margin is reset only when the icon is gone, so a visible icon keeps its reduced
        // margin.
        if (rightImageView.getVisibility() == GONE) {
            setRightMargin(rightTextView, defaultRightMargin);
        }
    }


    public AccountItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true places the layout's children directly under this view.
        LayoutInflater.from(context).inflate(R.layout.layout_account_security_item, this, true);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AccountItemView, defStyleAttr, 0);
        String leftTxt = array.getString(R.styleable.AccountItemView_left_name);
        String rightTxt = array.getString(R.styleable.AccountItemView_right_name);
        boolean isHiddenRightView = array.getBoolean(R.styleable.AccountItemView_hidenRightView, false);
        // Attribute values are read before recycling, because the TypedArray must not be used
        // afterward.
        array.recycle();
        init(leftTxt, rightTxt, isHiddenRightView);
    }

    private void setRightMargin(TextView view, int marginDP) {
        // The cast requires the right label's parent to be a LinearLayout, or it throws
        // ClassCastException. The value is applied as pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = marginDP;
        view.setLayoutParams(params);
    }

    public void hideRightIcon() {
        rightImageView.setVisibility(GONE);
        setRightMargin(rightTextView, defaultRightMargin);
    }

}
