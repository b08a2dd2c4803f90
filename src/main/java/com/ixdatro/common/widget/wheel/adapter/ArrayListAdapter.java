package com.ixdatro.common.widget.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel and the row view of each. A subclass draws a row by overriding
 * getItemView (or getView, the same thing under its other name) and reads the items from
 * items (also reachable as dataList). Without an override a row is the item's text.
 */
public class ArrayListAdapter<T> {

    protected final List<T> items = new ArrayList<>();

    /**
     * The same list as items.
     */
    protected final List<T> dataList = items;

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The row of the item at position, reusing convertView when it is not null.
     */
    public View getWheelItemView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    protected View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(String.valueOf(items.get(position)));
        return text;
    }
}
