/*
 * Dialog with an explanatory image, a title and a content text, plus a click handler for its
 * bottom view.
 */
package com.telrobex.person.user.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.BaseDialog;

public class AddCardExplainDialog extends BaseDialog {

    /**
     * These fields are set by AddCardExplainDialog_ViewBinding and reset to null by its unbind.
     */
    @BindView(R.id.iv_explain)
    ImageView ivExplain;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @OnClick(R.id.dialog_bottom)
    public void onClick(View view) {
        throw null;
    }

    protected AddCardExplainDialog() {
        super(null, 0);
    }
}
