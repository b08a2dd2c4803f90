/*
 * Builds a FrameLayout holding a horizontal row of box TextViews with a transparent EditText
 * stacked over it at the same height. A watcher on that field copies each typed digit into its box
 * and moves the selected state to the box that takes the next digit. The text of the hidden field
 * is the only state; the boxes are redrawn from it after every change. clear() and showKeyboard()
 * both work through that field.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatro.common.R;

/**
 * The boxes of an SMS code: one box per digit, filled as the user types into a hidden field that
 * lies over them. When every box holds a digit, the whole code goes to the input callback (once
 * per full code; clear() empties the boxes for another try).
 */
public class FrameCodeView extends FrameLayout {

    /**
     * Digits in an SMS code.
     */
    public static final int CODE_LENGTH = 4;

    public interface InputCallBack {
        void onInputFinish(String code);
    }

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText etCode;
    private InputCallBack inputCallBack;

    public FrameCodeView(Context context) {
        this(context, null);
    }

    public FrameCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp turned into pixels sets the row height. Each box takes an equal share of the width
        // (width 0, weight 1), with side margins a sixth of the height. For example, at density
        // 2.0, boxSize is 96px and each margin is 16px.
        int boxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout llBoxes = new LinearLayout(context);
        llBoxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(getResources().getColor(R.color.widget_text_dark));
            box.setBackgroundResource(R.drawable.widget_bg_code_box);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1f);
            int margin = boxSize / 6;
            params.setMargins(margin, 0, margin, 0);
            llBoxes.addView(box, params);
            boxes[i] = box;
        }
        addView(llBoxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));

        etCode = new EditText(context);
        etCode.setId(R.id.widget_code_input);
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at CODE_LENGTH, so the text never outruns the boxes and the finish check
        // below can only be met at exactly four digits.
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        etCode.setCursorVisible(false);
        etCode.setLongClickable(false);
        etCode.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the field. It is added after the boxes, so it lies
        // on top of them and still takes input.
        etCode.setTextColor(Color.TRANSPARENT);
        addView(etCode, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                    // The selected box is the one where the next digit goes. With "12" the third
                    // box is selected; with a full code none is, since i never reaches 4.
                    boxes[i].setSelected(i == code.length());
                }
                // Fires every time the text reaches four digits, so deleting and retyping the last
                // digit calls the callback again.
                if (code.length() == CODE_LENGTH && inputCallBack != null) {
                    inputCallBack.onInputFinish(code);
                }
            }
        });
        // Matches the empty starting text, where the first box is next.
        boxes[0].setSelected(true);
        setOnClickListener(v -> showKeyboard());
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /**
     * Empties every box.
     */
    public void clear() {
        // Runs through the watcher, which empties all boxes and reselects the first; the callback
        // does not fire because the length is 0.
        etCode.setText("");
    }

    /**
     * Focuses the hidden field and opens the soft keyboard on it.
     */
    public void showKeyboard() {
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        etCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etCode, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
