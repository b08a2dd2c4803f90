/*
 * Shows a message with a title and an HTML body, and opens any tapped link in the body in
 * CommonWebFragment. newInstance packs the title and body into the fragment arguments. Once the
 * bound views exist, initView reads them back, turns newlines into line breaks, renders the HTML
 * and makes its links clickable.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.text.TextUtil;
import com.ixdatro.common.widget.MulaTitleBar;

public class MessageDetailFragment extends BaseFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    /**
     * Expects params to hold at least two entries, title first and body second; a shorter array
     * throws ArrayIndexOutOfBoundsException here.
     */
    public static MessageDetailFragment newInstance(IFragmentParams<String[]> fragmentParams) {
        Bundle bundle = new Bundle();
        bundle.putString("title", fragmentParams.params[0]);
        bundle.putString("content", fragmentParams.params[1]);
        MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
        messageDetailFragment.setArguments(bundle);
        return messageDetailFragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            titleBar.setTitle(bundle.getString("title"));
            String content = bundle.getString("content", "");
            // An empty or missing body leaves tvContent as the layout defined it; only the title
            // is set.
            if (!TextUtils.isEmpty(content)) {
                // HTML ignores raw newlines, so each becomes <br>: "Hi\nBye" turns into
                // "Hi<br>Bye" and renders on two lines.
                if (content.contains("\n"))
                    content = content.replace("\n", "<br>");
                Spanned spanned = TextUtil.fromHtml(content, url -> FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams(url)));
                tvContent.setText(spanned);
                // Without LinkMovementMethod the TextView draws the link spans but does not react
                // to taps on them.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_detail;
    }
}
