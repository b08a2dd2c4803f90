/*
 * Lets the user pick a car type from a ViewPager backed by CarTypePagerAdapter, with a row of
 * equal-width tabs and previous/next arrows around it. Tabs and arrows change the page only
 * through adapter.selectPage. The adapter's onPageChanged callback then stores the index, updates
 * the tab highlight, the arrows and the size and load text, and notifies the SelectionListener.
 * setCarList rebuilds the tabs and starts on the first entry flagged as default, or on index 0.
 */
package com.telrobex.person.user.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrobex.person.user.R;
import com.telrobex.person.user.adapter.CarTypePagerAdapter;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.jump.FragmentJumper;

import java.util.ArrayList;
import java.util.List;

public class CarPageView extends FrameLayout {

    public interface SelectionListener {
        void onChanged();
    }

    private LinearLayout tabContainer;
    private ViewPager pager;
    private ImageView prevArrow;
    private ImageView nextArrow;
    private TextView hintView;
    private TextView goodsDescView;
    private TextView sizeView;
    private TextView loadView;

    private Context context;
    private CarTypePagerAdapter adapter;
    private SelectionListener listener;
    /**
     * Updated from onPageChanged; the arrow handlers also step it themselves before calling
     * selectPage.
     */
    private int selectedIndex;
    /**
     * Kept in list order, so tab i belongs to item i.
     */
    private List<View> tabViews = new ArrayList<>();

    public CarPageView(Context context) {
        super(context);
        init(context);
    }

    public CarPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ParcelHomeBean.CarTypeListBean getSelectCarBean() {
        return adapter.getSelectedItem();
    }

    /**
     * An empty list clears the tabs and returns without selecting a page or calling
     * updateSelection, so the arrows and text keep their previous state.
     */
    public void setCarList(List<ParcelHomeBean.CarTypeListBean> list) {
        adapter.setItems(list);
        tabContainer.removeAllViews();
        tabViews.clear();
        selectedIndex = 0;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The first entry with isDefault 1 wins: flags 0, 1, 1 select index 1.
                if (list.get(i).getIsDefault() == 1) {
                    selectedIndex = i;
                    break;
                }
            }
            // Whether selectPage calls back right away depends on the adapter; the updateSelection
            // at the end highlights the new tabs either way.
            adapter.selectPage(selectedIndex);
        } else {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            ParcelHomeBean.CarTypeListBean item = list.get(i);
            View tabView = LayoutInflater.from(context).inflate(R.layout.item_car_page_tab, tabContainer, false);
            tabViews.add(tabView);

            TextView name = tabView.findViewById(R.id.a_name);
            name.setText(item.getName());

            // Tabs share the container width equally
            tabView.setLayoutParams(new LinearLayout.LayoutParams(tabContainer.getWidth() / list.size(), ViewGroup.LayoutParams.MATCH_PARENT));
            // A 900 px container with 3 cars gives each tab 300 px. Integer division drops any
            // remainder, and the width is read at the moment this runs.
            tabContainer.addView(tabView);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.selectPage(position);
                }
            });
        }
        updateSelection(selectedIndex);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks for an exact name match and takes the first one; if there is no match it selects index
     * 0.
     */
    public void setPositionForCarName(String carName) {
        int index = 0;
        List<ParcelHomeBean.CarTypeListBean> carList = adapter.getItems();
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).getName().equals(carName)) {
                index = i;
                break;
            }
        }
        adapter.selectPage(index);
    }

    private void bindListeners() {
        adapter.setListener(new CarTypePagerAdapter.CarTypeListener() {
            @Override
            public void onPageChanged(int position) {
                selectedIndex = position;
                updateSelection(selectedIndex);
                if (listener != null) {
                    listener.onChanged();
                }
            }

            @Override
            public void onCustomClick() {
                // Opens the web screen with the selected car's description as its request
                // parameter.
                FragmentJumper.start((Activity) context, CommonWebFragment.class,
                        new IFragmentParams(new RequestParam(getSelectCarBean().getCarDescription())));
            }
        });

        prevArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays at 0 on the first page, which just re-selects page 0.
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
                adapter.selectPage(selectedIndex);
            }
        });

        nextArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays on the last index on the last page.
                if (selectedIndex < adapter.getCount() - 1) {
                    selectedIndex++;
                }
                adapter.selectPage(selectedIndex);
            }
        });
    }

    private void findViews() {
        tabContainer = findViewById(R.id.call_car_tabs);
        pager = findViewById(R.id.container);
        prevArrow = findViewById(R.id.previous);
        nextArrow = findViewById(R.id.next);
        hintView = findViewById(R.id.tips);
        goodsDescView = findViewById(R.id.tips_body);
        sizeView = findViewById(R.id.size_text);
        loadView = findViewById(R.id.load_text);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_car_page, this, true);

        findViews();
        initPager();
        bindListeners();
    }

    private void initPager() {
        // In the layout editor the saved settings are not read or written.
        if (!isInEditMode()) {
            // Show the hint only once, then hide it after a few seconds
            if (AppSettings.isCarClickRemind()) {
                AppSettings.setCarClickRemind(false);
                hintView.setVisibility(VISIBLE);
                // The hint shows on the first run only, since the flag is cleared just before; it
                // hides after 5000 ms.
                hintView.postDelayed(() -> {
                    if (hintView != null) {
                        hintView.setVisibility(GONE);
                    }
                }, 5000);
            } else {
                hintView.setVisibility(GONE);
            }
        }

        adapter = new CarTypePagerAdapter(context, pager);
        pager.setAdapter(adapter);
        // Keeps up to 3 pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
    }

    /**
     * Both callers pass the field itself, so the parameter used for the tabs and the field used
     * for the arrows hold the same value.
     */
    private void updateSelection(int selectedIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            tabView.setSelected(i == selectedIndex);
        }

        prevArrow.setVisibility(this.selectedIndex == 0 ? GONE : VISIBLE);
        // With a single car, index 0 is also the last index, so both arrows are hidden.
        nextArrow.setVisibility(this.selectedIndex == adapter.getCount() - 1 ? GONE : VISIBLE);

        ParcelHomeBean.CarTypeListBean selectBean = getSelectCarBean();
        if (selectBean != null) {
            goodsDescView.setText(selectBean.getGoodsDescription());
            // Dimensions are cut to whole numbers, so 2.9 shows as 2; a max load of 1500.0 shows
            // as 1500KG.
            sizeView.setText(String.format(context.getString(R.string.car_size_format), (int) selectBean.getMaxVolumeLength(),
                    (int) selectBean.getMaxVolumeWidth(), (int) selectBean.getMaxVolumeHeight()));
            loadView.setText(String.format("%sKG", (int) selectBean.getMaxLoad()));
        }
    }
}
