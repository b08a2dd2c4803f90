/*
 * Binds place suggestions to simple rows that show each item's name and address. Each row is
 * inflated once and its text views are kept in a holder stored as the view tag, so reused rows
 * skip the lookup.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.entity.PlaceAutocomplete;

public class PlaceAdapter extends BaseAddressAdapter<PlaceAutocomplete> {
    private Context context;


    public PlaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.place_list_item_layout,
                    parent, false);
            viewHolder = new PlaceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaceViewHolder) convertView.getTag();
        }

        // The position indexes into items, held by BaseAddressAdapter, so it must be within that
        // list's range.
        PlaceAutocomplete placeAutocomplete = items.get(position);

        String siteName = placeAutocomplete.name;
        viewHolder.nameText.setText(siteName);
        viewHolder.addressText.setText(placeAutocomplete.address);

        return convertView;
    }

    private class PlaceViewHolder {
        TextView nameText;
        TextView addressText;

        public PlaceViewHolder(View view) {
            nameText = view.findViewById(R.id.name_text);
            addressText = view.findViewById(R.id.address_text);
        }
    }
}
