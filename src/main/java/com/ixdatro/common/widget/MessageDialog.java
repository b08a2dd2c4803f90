package com.ixdatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixdatro.common.R;

/**
 * The app's common two-button message box: an optional title, a message, an optional money line
 * and e-mail field, and "cancel"/"confirm" buttons. Either button closes the dialog and then
 * tells the listeners: true for confirm, false for cancel. With a single button only confirm is
 * left.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Told which button closed the dialog: true for confirm, false for cancel.
     */
    public interface OnResultListener {
        void onResult(boolean confirm);
    }

    /**
     * Told which button closed the dialog, the other way round: true for cancel.
     */
    public interface OnMessageBtnClick {
        void onClick(boolean isCancel);
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvMoney;
    private EditText etInput;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View vButtonDivider;

    private OnResultListener resultListener;
    private OnMessageBtnClick messageBtnClick;

    public MessageDialog(Context context) {
        super(context, R.layout.dialog_common_message);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvMoney = rootView.findViewById(R.id.tv_money);
        etInput = rootView.findViewById(R.id.et_input);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
        vButtonDivider = rootView.findViewById(R.id.v_button_divider);
        tvCancel.setOnClickListener(v -> onButton(false));
        tvConfirm.setOnClickListener(v -> onButton(true));
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        reset();
    }

    private void onButton(boolean confirm) {
        dismiss();
        if (resultListener != null) {
            resultListener.onResult(confirm);
        }
        if (messageBtnClick != null) {
            messageBtnClick.onClick(!confirm);
        }
    }

    /**
     * Back to the defaults: the default title, no message, no money line or input, both buttons
     * with their default texts.
     */
    public void reset() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setGravity(Gravity.START);
        tvTitle.setText(R.string.widget_dialog_title);
        tvContent.setText("");
        tvContent.setVisibility(View.GONE);
        tvMoney.setVisibility(View.GONE);
        etInput.setText("");
        etInput.setVisibility(View.GONE);
        tvCancel.setText(R.string.widget_cancel);
        tvConfirm.setText(R.string.widget_confirm);
        showCancelButton();
    }

    // ---- title ----

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleText(int titleId) {
        setTitle(titleId);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    public void setHeader(int titleId) {
        setTitle(titleId);
    }

    public void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    public void hideHeader() {
        hideTitle();
    }

    public void setTitleCenter() {
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // ---- message ----

    public void setMessage(String message) {
        tvContent.setText(message);
        tvContent.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setMessageRes(int messageId) {
        setMessage(messageId);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    public void setContent(int messageId) {
        setMessage(messageId);
    }

    /**
     * A colour value, not a resource id.
     */
    public void setMessageColor(int color) {
        tvContent.setTextColor(color);
    }

    // ---- money line and e-mail field ----

    public void setMoneyText(String money) {
        tvMoney.setText(money);
        tvMoney.setVisibility(View.VISIBLE);
    }

    public void setMoney(String money) {
        setMoneyText(money);
    }

    /**
     * Shows the input field filled with the given text (the bound e-mail, or empty). Without a
     * message of its own the dialog asks for the e-mail the receipt goes to.
     */
    public void setInputText(String text) {
        etInput.setText(text);
        etInput.setVisibility(View.VISIBLE);
        if (tvContent.getVisibility() != View.VISIBLE) {
            setMessage(R.string.widget_dialog_email_message);
        }
    }

    /**
     * The trimmed text of the input field, never null.
     */
    public String getInputText() {
        return etInput.getText() == null ? "" : etInput.getText().toString().trim();
    }

    public void setEmail(String email) {
        setInputText(email);
    }

    public String getEmail() {
        return getInputText();
    }

    // ---- buttons ----

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setConfirmText(int textId) {
        tvConfirm.setText(textId);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /**
     * A colour resource id.
     */
    public void setConfirmTextColor(int colorRes) {
        tvConfirm.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    public void showCancelButton() {
        tvCancel.setVisibility(View.VISIBLE);
        vButtonDivider.setVisibility(View.VISIBLE);
    }

    public void hideCancelButton() {
        tvCancel.setVisibility(View.GONE);
        vButtonDivider.setVisibility(View.GONE);
    }

    public void hideCancel() {
        hideCancelButton();
    }

    public void showSingleButton() {
        hideCancelButton();
    }

    public void setSingleButtonMode() {
        hideCancelButton();
    }

    public void setCancelEnabled(boolean enabled) {
        if (enabled) {
            showCancelButton();
        } else {
            hideCancelButton();
        }
    }

    /**
     * Neither back nor a touch outside closes the dialog; only its buttons do.
     */
    public void setNotCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // ---- listeners (one at a time: each setter replaces the last) ----

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnConfirmListener(OnResultListener listener) {
        setOnResultListener(listener);
    }

    public void setCallback(OnResultListener listener) {
        setOnResultListener(listener);
    }

    public void setOnButtonClickListener(OnResultListener listener) {
        setOnResultListener(listener);
    }

    public void setOnMessageBtnClick(OnMessageBtnClick listener) {
        this.messageBtnClick = listener;
    }
}
