/*
 * Focusable popup menu of icon-and-title rows, 132dp wide, that closes on an outside touch.
 * addItem inflates one row per call and returns the popup, so calls can be chained. Tapping a row
 * dismisses the popup before calling that row's listener, and dismissing sets the host activity's
 * window alpha back to 1.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrobex.person.user.R;

import com.blankj.utilcode.util.SizeUtils;

public class MenuPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout itemContainer;

    private View contentView;

    public MenuPopupWindow(Context context, View view){
        super(context);
        this.context=context;
        contentView = View.inflate(context, R.layout.popup_menu, null);
        setContentView(contentView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(SizeUtils.dp2px(132f));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00ff00));
        initViews();
    }

    public void initViews(){
        itemContainer=(LinearLayout)contentView.findViewById(R.id.ll_menu_container);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sets the activity window alpha back to 1, undoing any dimming applied while the menu was
        // open.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha){
        // Only an Activity context has a window to change; any other context is left alone.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha=alpha;
            activity.getWindow().setAttributes(params);
        }
    }

    public interface OnMenuItemClickListener{
        public void onClick(View menuItemView);
    }

    /**
     * Rows are appended in call order; the returned popup lets calls be chained.
     */
    public MenuPopupWindow addItem(int icon, String title, OnMenuItemClickListener listener) {
        if (contentView != null) {
            View v = View.inflate(context, R.layout.item_menu_popup, null);
            ImageView icon2 = (ImageView) v.findViewById(R.id.icon);
            TextView text = (TextView) v.findViewById(R.id.text);
            View divider = (View) v.findViewById(R.id.v_menu_divider);
            divider.setAlpha(0.3f);
            // The first row hides its divider, so dividers appear only between rows.
            if (this.itemContainer.getChildCount() == 0) {
                divider.setVisibility(View.GONE);
            }
            text.setText(title);
            icon2.setImageResource(icon);

            v.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    // The popup closes first, so a listener that opens other UI does not leave the
                    // menu on top.
                    dismiss();
                    if(listener!=null) listener.onClick(arg0);
                }

            });

            this.itemContainer.addView(v);
        }
        return this;
    }


}
