/*
 * Backs a ListView of dialing-code rows, filling each row with a CountryEntity's name and code and
 * showing a group header above the first row of each group. A row's group is the upper-cased first
 * character of its searchKey, or '#' when the key is null or empty. A header appears only on the
 * first row in the list with that group, so groups must be contiguous, as sorting with
 * PinyinComparator makes them. getPositionForSection maps a letter to that first row.
 */
package com.ixdatro.common.widget.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdatro.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区号列表：每组第一行显示分组字母（"#" 组显示为热门）
 */
public class CountryAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Not final because updateList swaps in a new list; the adapter keeps the caller's list rather
     * than a copy, and never holds null.
     */
    private List<CountryEntity> mList;

    public CountryAdapter(Context context, List<CountryEntity> list) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<>() : list;
    }

    /**
     * 换成新的列表并刷新
     */
    public void updateList(List<CountryEntity> list) {
        this.mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CountryEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 分组字母（大写首字符）
     */
    private char getSectionForPosition(int position) {
        // Only the first character counts, so a key of "mlxy" and a key of "M" both fall in group
        // 'M'.
        String key = mList.get(position).searchKey;
        if (key == null || key.isEmpty()) {
            return '#';
        }
        return Character.toUpperCase(key.charAt(0));
    }

    /**
     * 某分组第一次出现的位置，没有该分组时返回 -1
     */
    public int getPositionForSection(char section) {
        // Upper-casing the argument lets 'm' find group 'M'; the scan is linear and stops at the
        // first match.
        char target = Character.toUpperCase(section);
        for (int i = 0; i < mList.size(); i++) {
            if (getSectionForPosition(i) == target) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.country_tv_letter);
            holder.tvName = convertView.findViewById(R.id.country_tv_name);
            holder.tvCode = convertView.findViewById(R.id.country_tv_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryEntity entity = mList.get(position);
        char section = getSectionForPosition(position);
        // getView runs this scan for every row it binds, so each bind costs O(n).
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            // The '#' group shows the country_hot string instead of a letter.
            holder.tvLetter.setText(section == '#' ? mContext.getString(R.string.country_hot) : String.valueOf(section));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(entity.name);
        holder.tvCode.setText(entity.code);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvCode;
    }
}
