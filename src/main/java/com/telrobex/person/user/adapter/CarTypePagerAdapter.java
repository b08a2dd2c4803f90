/*
 * Shows car types as pages of a ViewPager, with one prebuilt view per type. setItems inflates and
 * binds every page up front and stores each view on its bean, so instantiateItem and destroyItem
 * only attach and detach those stored views. The adapter tracks the selected index itself. A page
 * change listener registered in the constructor updates that index and forwards the position to
 * the listener, and selectPage sets the index before scrolling. getSelectedItem reads that index
 * back.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.ixdatro.common.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarTypePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ParcelHomeBean.CarTypeListBean> items = new ArrayList<>();
    private CarTypeListener listener;
    /**
     * -1 means nothing is selected; setItems resets the index to this value.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public CarTypePagerAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        // Both swipes and setCurrentItem page changes arrive here, so the stored selection and the
        // listener stay in step with the visible page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
                if (listener != null) {
                    listener.onPageChanged(position);
                }
            }
        });
    }

    private void updateSelected(int index) {
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
    }

    /**
     * The index is stored first, so when the scroll below reports the same page, updateSelected
     * returns early and only the listener is called.
     */
    public void selectPage(int index) {
        updateSelected(index);
        viewPager.setCurrentItem(index, true);
    }

    public ParcelHomeBean.CarTypeListBean getSelectedItem() {
        if (selectedIndex >= 0 && items.size() > selectedIndex) {
            return items.get(selectedIndex);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<ParcelHomeBean.CarTypeListBean> getItems() {
        // Returns the internal list itself rather than a copy.
        return items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so a new list from setItems replaces all old views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the view built in setItems; position must be within the current list.
        View view = items.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(List<ParcelHomeBean.CarTypeListBean> items) {
        selectedIndex = -1;
        this.items.clear();
        for (ParcelHomeBean.CarTypeListBean item : items) {
            // Each bean gets its own inflated view, kept in item.view for instantiateItem to
            // attach.
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_type, null);
            ImageView photo = (ImageView) view.findViewById(R.id.photo);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageLoader.load(photo, item.getImage());
            name.setText(item.getName());
            item.view = view;

            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCustomClick();
                    }
                }
            });
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(CarTypeListener listener) {
        this.listener = listener;
    }

    public interface CarTypeListener {
        void onCustomClick();

        void onPageChanged(int position);
    }
}
