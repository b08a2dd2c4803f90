/*
 * Loads the payment URL held in a PayModel argument into the inherited web view. It exposes a
 * script bridge named "android" so the payment page can report success. On success, payments with
 * pay type "LR" open PayResultFragment with the same PayModel. The activity is finished in every
 * success case.
 */
package com.telrobex.person.user.modules.comm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.PayModel;
import com.ixdatro.common.base.fragment.BaseWebFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;

public class PayWebFragment extends BaseWebFragment {
    private PayModel payModel;

    public static PayWebFragment newInstance(IFragmentParams<PayModel> payUrl) {
        Bundle bundle = new Bundle();
        PayWebFragment fragment = new PayWebFragment();
        bundle.putSerializable("payModel", payUrl.params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_web;
    }

    @Override
    protected void initView() {
        // The interface is registered before loadUrl because a WebView only exposes an added
        // interface to pages loaded after the call.
        webView.addJavascriptInterface(new PayJsBridge(mActivity), "android");
        if(getArguments()!=null){
            payModel = (PayModel) getArguments().getSerializable("payModel");
            // If there is no argument or the URL is empty, nothing is loaded and the view stays
            // blank.
            if(payModel!=null && !TextUtils.isEmpty(payModel.getUrl()))
                webView.loadUrl(payModel.getUrl());
        }
    }

    // Called from the payment page's JavaScript once payment has succeeded
    public class PayJsBridge {
        /**
         * The context is accepted but not kept.
         */
        PayJsBridge(Context c) {
        }

        /**
         * The annotation is what makes this method callable from page JavaScript on current
         * Android versions.
         */
        @JavascriptInterface
        public void paySuccess() {
            // Relies on initView having set payModel. Pay types other than "LR" close the activity
            // without opening a result screen.
            if("LR".equals(payModel.getPayType())){
                FragmentJumper.jump(mActivity, PayResultFragment.class, new IFragmentParams(payModel));
            }
            mActivity.finish();
        }
    }
}
