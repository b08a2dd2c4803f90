/*
 * Shows a list of addresses of one type and hands the tapped one back to the calling screen.
 * newInstance stores the type as an int argument. initView uses it to pick the title, and initData
 * passes it to the presenter, which is asked for both that type's addresses and the collected
 * addresses. The two results can arrive in either order. Each callback reworks mAdapter.items
 * through fixCommonAddress with the current collection list, so whichever arrives last sees both.
 * A tap puts the chosen PlaceAutocomplete under "location" in a RESULT_OK intent and finishes the
 * host activity.
 */
package com.telrobex.person.user.modules.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CollectionPlaceAdapter;
import com.telrobex.person.user.presenter.RecommendAddressPresenter;
import com.telrobex.person.user.presenter.view.CommonAddressView;
import com.ixdatro.common.base.fragment.BaseFragment;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RecommendAddressFragment extends BaseFragment<RecommendAddressPresenter> implements CommonAddressView {

    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.llNoAddress)
    LinearLayout llNoAddress;
    @BindView(R.id.titleBar)
    MulaTitleBar titleBar;
    /**
     * Address type read from the arguments. Values 1 to 4 each set a title, and any other value
     * leaves the title bar as laid out.
     */
    private int mType;
    private CollectionPlaceAdapter mAdapter;
    /**
     * Latest collected addresses from the presenter, kept so the type's addresses can be merged
     * with them again whenever either list changes.
     */
    private List<PlaceAutocomplete> mCollectionPlaceList = new ArrayList<>();

    public static RecommendAddressFragment newInstance(IFragmentParams<Integer> bundle) {
        Bundle bundle1 = new Bundle();
        RecommendAddressFragment fragment = new RecommendAddressFragment();
        // Stored under "type". initView reads it back with getInt, which yields 0 when the key is
        // absent.
        bundle1.putInt("type", bundle.params);
        fragment.setArguments(bundle1);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        mType = bundle.getInt("type");
        switch (mType) {
            case 1:
                titleBar.setTitleText(getString(R.string.home));
                break;
            case 2:
                titleBar.setTitleText(getString(R.string.company));
                break;
            case 3:
                titleBar.setTitleText(getString(R.string.restaurants));
                break;
            case 4:
                titleBar.setTitleText(getString(R.string.shopping));
                break;
        }
    }

    @Override
    protected void initData() {
        mAdapter = new CollectionPlaceAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Both requests start together, and their callbacks may come back in any order.
        mvpPresenter.getCommonAddress(mActivity, mType);
        mvpPresenter.getCollectionAddress();
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAdapter.items, so that list must match what the
                // adapter last drew.
                PlaceAutocomplete entity = mAdapter.items.get(position);
                Intent intent = new Intent();
                // SelectAddressFragment reads the place back from this "location" extra under
                // request code 2001.
                intent.putExtra("location", entity);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    public RecommendAddressPresenter createPresenter() {
        return new RecommendAddressPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_address;
    }

    @Override
    public void getCommonAddressSuccess(List<PlaceAutocomplete> addresses) {
        // Replaces the shown items with the fresh addresses, then lets fixCommonAddress combine
        // them with mCollectionPlaceList. The list it returns becomes the adapter's items.
        mAdapter.items.clear();
        mAdapter.items.addAll(addresses);
        mAdapter.items = mvpPresenter.fixCommonAddress(mAdapter.items, mCollectionPlaceList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommonAddressCompleted() {
        // The empty-state layout is shown only when the list ended up with no rows.
        if(mAdapter.items.size()>0){
            llNoAddress.setVisibility(View.GONE);
        }else{
            llNoAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getCollectionResult(List<PlaceAutocomplete> result) {
        // Copies the collection into the kept list instead of keeping the reference. It then
        // reworks the items already shown, and a later getCommonAddressSuccess still merges
        // against it.
        mCollectionPlaceList.clear();
        mCollectionPlaceList.addAll(result);
        mAdapter.items = mvpPresenter.fixCommonAddress(mAdapter.items, mCollectionPlaceList);
        mAdapter.notifyDataSetChanged();
    }
}
