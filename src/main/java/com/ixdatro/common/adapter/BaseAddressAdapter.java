package com.ixdatro.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one list of items. Callers change the list in place (or replace it) and then
 * call notifyDataSetChanged; subclasses only write getView.
 */
public abstract class BaseAddressAdapter<T> extends BaseAdapter {
    public List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
