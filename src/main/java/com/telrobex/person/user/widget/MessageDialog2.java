/*
 * Displays a single message plus a confirm control in a centred dialog. The message text comes
 * from the layout's own text, which is used as a format pattern, and the confirm click is
 * forwarded to an optional listener. show() applies the window animation, translucent background,
 * centring and a width of two thirds of the screen, and disables cancel by back press before
 * showing.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.telrobex.person.user.R;
import com.ixdatro.common.widget.BaseDialog;

public class MessageDialog2 extends BaseDialog implements View.OnClickListener {

    private OnConfirmListener listener;
    private TextView messageView;
    /**
     * Captured once in the constructor, before any setMessage call replaces the view's text.
     */
    private String messageFormat;

    public MessageDialog2(Activity activity) {
        super(activity, R.layout.dialog_message2);
        setCanceledOnTouchOutside(true);
        messageView = findViewById(R.id.tv_message);
        messageFormat = messageView.getText().toString();
        findViewById(R.id.ll_confirm).setOnClickListener(this);
    }

    public void setMessage(String message) {
        // A null message, an empty message and the literal text "null" all fall back to the
        // voice_amount string.
        if (message == null || "".equals(message) || "null".equals(message)) {
            message = getContext().getString(R.string.voice_amount);
        }
        // The layout's original text is kept as the format pattern, so every call fills the
        // placeholder.
        messageView.setText(String.format(messageFormat, message));
    }

    public void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.anim_dialog_scale);
        window.setBackgroundDrawableResource(R.color.translucent);
        WindowManager.LayoutParams l = window.getAttributes();
        l.alpha = 1.0f;
        l.gravity = Gravity.CENTER;
        window.setAttributes(l);
    }

    /**
     * Only calls the listener when one is set; the dialog itself is not dismissed here.
     */
    @Override
    public void onClick(View view) {
       if(listener != null){
           listener.onConfirm();
       }
    }

    @Override
    public void show() {
        configureWindow();
        setCancelable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: a 1080-pixel-wide screen gives 720.
        params.width = ScreenUtils.getScreenWidth() * 2 / 3;
        getWindow().setAttributes(params);
        super.show();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MessageDialog2 setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
