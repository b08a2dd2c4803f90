package com.ixdatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixdatro.base.http.core.LoadingView;
import com.ixdatro.common.R;

/**
 * A small spinner box shown while work runs, with an optional line of text under it. It is also
 * the view HttpManager shows while a request runs.
 */
public class LoadingDialog extends BaseDialog implements LoadingView {

    /**
     * Shows the default "loading" text; back closes it.
     */
    public LoadingDialog(Context context) {
        this(context, context.getString(R.string.widget_loading), true);
    }

    /**
     * An empty message shows the spinner alone.
     */
    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.layout.dialog_common_loading);
        TextView tvMessage = rootView.findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().setDimAmount(0f);
        }
    }
}
