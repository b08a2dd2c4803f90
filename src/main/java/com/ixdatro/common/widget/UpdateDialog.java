package com.ixdatro.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatro.common.R;

import java.util.List;

/**
 * Tells the user that a new version is out, with one line per change. A mandatory update has no
 * "later" button and cannot be closed: "update" keeps it open, since the app must not be used
 * before updating. Otherwise "update" closes it too.
 */
public class UpdateDialog extends BaseDialog {

    /**
     * true for "update", false for "later".
     */
    public interface OnResultListener {
        void onResult(boolean update);
    }

    private final boolean mandatory;
    private OnResultListener listener;

    public UpdateDialog(Context context, boolean mandatory, List<String> contents) {
        super(context, R.layout.dialog_common_update);
        this.mandatory = mandatory;
        LinearLayout llContent = rootView.findViewById(R.id.ll_update_content);
        if (contents != null) {
            for (String line : contents) {
                TextView item = new TextView(context);
                item.setText(line);
                item.setTextSize(14);
                item.setTextColor(context.getResources().getColor(R.color.widget_text_normal));
                item.setPadding(0, 6, 0, 6);
                llContent.addView(item);
            }
        }
        TextView tvLater = rootView.findViewById(R.id.tv_cancel);
        TextView tvUpdate = rootView.findViewById(R.id.tv_confirm);
        if (mandatory) {
            tvLater.setVisibility(View.GONE);
            rootView.findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        }
        setCancelable(!mandatory);
        setCanceledOnTouchOutside(false);
        tvLater.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onResult(false);
            }
        });
        tvUpdate.setOnClickListener(v -> {
            if (!UpdateDialog.this.mandatory) {
                dismiss();
            }
            if (listener != null) {
                listener.onResult(true);
            }
        });
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }
}
