/*
 * Shows a web page whose address comes either directly from the "RequestParam" argument or from a
 * presenter call chosen by the request type. When the presenter resolves an address it calls
 * getUrlComplete, which loads it into the web view. A title in the parameters is shown and blocks
 * page titles, and without one setWebTitle supplies the title.
 */
package com.telrobex.person.user.modules.comm;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.presenter.CommonWebPresenter;
import com.telrobex.person.user.presenter.view.UrlView;
import com.ixdatro.common.base.fragment.BaseWebFragment;
import com.ixdatro.common.util.jump.IFragmentParams;

public class CommonWebFragment extends BaseWebFragment<CommonWebPresenter> implements UrlView {
    private String mTitle;
    private RequestParam requestParam;

    public static CommonWebFragment newInstance() {
        return new CommonWebFragment();
    }

    /**
     * The no-argument newInstance sets no arguments, and initView then loads nothing.
     */
    public static CommonWebFragment newInstance(IFragmentParams<RequestParam> params) {
        CommonWebFragment fragmentWeb = new CommonWebFragment();
        Bundle bundle = new Bundle();
        // Only the wrapped params object is stored; initView reads it back under the same key.
        bundle.putSerializable("RequestParam", params.params);
        fragmentWeb.setArguments(bundle);
        return fragmentWeb;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public CommonWebPresenter createPresenter() {
        return new CommonWebPresenter(this);
    }

    @Override
    protected void initView() {
        if (getArguments() == null) {
            return;
        }
        requestParam = (RequestParam) getArguments().getSerializable("RequestParam");
        // Dereferences the stored parameter directly, so arguments created without it fail here.
        mTitle = requestParam.getTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            titleBar.setTitle(mTitle);
        }
        // An explicit URL wins, and the request type is consulted only when the URL is null.
        if (requestParam.getUrl() != null) {
            webView.loadUrl(requestParam.getUrl());
        } else {
            // Request types not listed here load nothing.
            switch (requestParam.getRequestType()) {
                case Consignment:
                    mvpPresenter.loadFindConsignment();
                    break;
                case Embargo:
                    mvpPresenter.loadFindEmbargo();
                    break;
                case AboutWe:
                    mvpPresenter.loadAboutWeUrl();
                    break;
                case LegalProvision:
                    mvpPresenter.loadLegalProvisionUrl();
                    break;
                case CommonProblem:
                    mvpPresenter.commonProblem();
                    break;
                case RegistrationProtocol:
                    mvpPresenter.loadRegistrationProtocolUrl();
                    break;
                case ParcelChargeStandard:
                    mvpPresenter.loadParcelChargeStandard(requestParam);
                    break;
                case ChargingStandard:
                    mvpPresenter.loadChargingStandard(requestParam);
                    break;
            }
        }
    }

    @Override
    public void getUrlComplete(String cartUrl) {
        webView.loadUrl(cartUrl);
    }

    @Override
    public void setWebTitle(String title) {
        // A title given in the parameters is kept, and page titles apply only when there is none.
        if (TextUtils.isEmpty(mTitle)) {
            titleBar.setTitle(title);
        }
    }
}
