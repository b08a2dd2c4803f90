/*
 * Dialog listing service phone numbers. The constructor sets the layout, blocks cancelling by an
 * outside touch, and makes the window centered and full width with a custom animation.
 * addServicePhones inflates one row per "name,number" entry into llTitle. Tapping a number opens
 * the dialer with it. The confirm button closes the dialog.
 */
package com.ixdatro.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdatro.common.R;
import com.ixdatro.common.R2;

import java.util.List;

public class CustomServiceDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R2.id.ll_title)
    LinearLayout llTitle;

    public CustomServiceDialog(@NonNull Context context) {
        super(context, R.layout.custom_service_dialog_layout);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(false);
        // Window attributes are changed only when a window exists, before the dialog is shown.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            getWindow().getAttributes().gravity = Gravity.CENTER;
            getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void addServicePhones(List<String> phones) {
        for (String phone : phones) {
            // each entry is "city name,phone number"
            String[] times = phone.split(",");
            // An entry without a comma throws ArrayIndexOutOfBoundsException at times[1]. Text
            // after a second comma is dropped.
            String cityName = times[0];
            String cityPhone = times[1];

            View view = View.inflate(getContext(), R.layout.ll_service_phone, null);
            TextView cityNameTv = view.findViewById(R.id.tv_city_name);
            TextView cityPhoneTv = view.findViewById(R.id.tv_city_phone);
            cityNameTv.setText(cityName);
            cityPhoneTv.setText(cityPhone);
            cityPhoneTv.setOnClickListener(v -> {
                // Plus and minus signs are removed and an encoded plus is prefixed. For example,
                // "+1-23" becomes "tel:%2B123", which dials +123.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:%2B" + cityPhone.replace("+", "").replace("-", "")));
                // NEW_TASK lets startActivity work when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            // Rows are appended, so calling this twice with the same list shows every entry twice.
            llTitle.addView(view);
        }
    }

    @Override
    @OnClick(R2.id.tv_confirm)
    public void onClick(View v) {
        // The ButterKnife binding routes only the confirm view here, and its id check dismisses
        // the dialog.
        if (v.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }
}
