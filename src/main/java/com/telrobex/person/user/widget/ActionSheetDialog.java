/*
 * Builds the sheet in its constructor from dialog_action_sheet, pinned to the bottom edge at full
 * width, and fills it through chained init (or builder) and addSheetItem calls. Choices and 1-px
 * dividers share one LinearLayout, so each choice's index is derived from the child count at the
 * moment it is added. Calling init again clears the list, so a reused dialog starts from an empty
 * one.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.BaseDialog;

/**
 * Bottom sheet with a column of choices and a "cancel" button under them. Tapping a choice closes
 * the sheet and then runs that choice's listener with its index (0 for the first one added).
 */
public class ActionSheetDialog extends BaseDialog {

    public enum SheetItemColor {
        Blue(R.color.widget_sheet_blue), Red(R.color.widget_sheet_red);

        private final int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    private final LinearLayout llItems;

    public ActionSheetDialog(Context context) {
        super(context, R.layout.dialog_action_sheet);
        llItems = rootView.findViewById(R.id.ll_sheet_items);
        rootView.findViewById(R.id.tv_sheet_cancel).setOnClickListener(v -> dismiss());
        // getWindow can be null, so gravity and width are only set when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Starts a new list of choices.
     */
    public ActionSheetDialog init() {
        llItems.removeAllViews();
        return this;
    }

    /**
     * Alias of init for chained calls.
     */
    public ActionSheetDialog builder() {
        return init();
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Child count before this choice is added; dividers are counted too.
        final int index = llItems.getChildCount();
        // A divider goes only between choices, never above the first one.
        if (index > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.widget_divider));
            llItems.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Children alternate choice, divider, choice, so the count before a new choice is odd
        // after the first one. For example, with two choices there are 3 children, and (3+1)/2 = 2
        // is the third choice's index; the first choice gets (0+1)/2 = 0.
        final int which = (index + 1) / 2;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        // A null colour falls back to Blue.
        item.setTextColor(ContextCompat.getColor(context, (color == null ? SheetItemColor.Blue : color).getColorRes()));
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(which);
            }
        });
        // Every choice gets the same fixed height from the dimension resource.
        int height = context.getResources().getDimensionPixelSize(R.dimen.widget_sheet_item_height);
        llItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }
}
