/*
 * Adds long-press copying of the dialog's content text to MessageDialog. setCopyContent installs a
 * long-click listener on tvContent. The listener shows a small black popup with the copy label
 * above the content. Tapping that label puts the text on the clipboard, shows the success toast if
 * one was given, and closes the popup. tvContent must already be bound when setCopyContent is
 * called.
 */
package com.ixdatro.common.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixdatro.common.R;
import com.ixdatro.common.R2;
import com.ixdatro.common.util.toast.ToastUtil;

public class CopyMessageDialog extends MessageDialog {

    @BindView(R2.id.tv_content)
    TextView tvContent;
    private Activity activity;

    public CopyMessageDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    private void showCopyPopup(String contactText, String copySuccessToast) {
        // A new popup is built on every long press, and its own click handler dismisses it.
        PopupWindow popupWindow = new PopupWindow(activity);
        TextView popContent = new TextView(activity);
        popContent.setText(activity.getString(R.string.copy));
        popContent.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        popContent.setGravity(Gravity.CENTER_VERTICAL);
        popContent.setHeight(SizeUtils.dp2px(30.0f));
        popContent.setPadding(SizeUtils.dp2px(20.0f), 0, SizeUtils.dp2px(20.0f),
                0);
        popContent.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black));
        popContent.setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is null, and the text is copied as plain text.
            ClipData clipData = ClipData.newPlainText(null, contactText);
            cmb.setPrimaryClip(clipData);
            // A null or empty toast text copies silently.
            if (!TextUtils.isEmpty(copySuccessToast)) {
                ToastUtil.show(copySuccessToast);
            }
            popupWindow.dismiss();
        });

        popupWindow.setContentView(popContent);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        // tvContent only supplies the window. Gravity TOP places the popup at the top of that
        // window, shifted down by 5 dp.
        popupWindow.showAtLocation(tvContent, Gravity.TOP, 0, SizeUtils.dp2px(5.0f));
    }

    public void setCopyContent(final String contactText, final String copySuccessToast) {
        tvContent.setOnLongClickListener(v -> {
            showCopyPopup(contactText, copySuccessToast);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

}
