/*
 * Lists three legal-text rows and opens the tapped one in CommonWebFragment. Each row passes a
 * RequestParam built from its own RequestType.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;

public class UseTermsFragment extends BaseFragment {
    @BindView(R.id.aiv_ride_use)
    AccountItemView aivRideUse;
    @BindView(R.id.aiv_parcel_use)
    AccountItemView aivParcelUse;
    @BindView(R.id.aiv_parcel_embargo)
    AccountItemView aivParcelEmbargo;
    @BindView(R.id.title_bar)
    MulaTitleBar titleBar;

    public static UseTermsFragment newInstance() {
        return new UseTermsFragment();
    }

    @Override
    protected void initView() {
        // Runs after binding, so titleBar is already set.
        titleBar.setTitle(getString(R.string.use_terms));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_use_terms;
    }

    @OnClick({R.id.aiv_ride_use, R.id.aiv_parcel_use, R.id.aiv_parcel_embargo})
    public void onClick(View v) {
        if (v.getId() == R.id.aiv_ride_use) {
            FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.LegalProvision)));
        }else if (v.getId() == R.id.aiv_parcel_use){
            FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.Consignment)));
        } else if (v.getId() == R.id.aiv_parcel_embargo){
            FragmentJumper.jump(mActivity, CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.Embargo)));
        }
    }
}
