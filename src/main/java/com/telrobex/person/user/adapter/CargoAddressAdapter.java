/*
 * Renders a list of cargo addresses in a swipeable list and lets the user pick one to send back to
 * the calling screen. getView inflates or reuses a row, then the address's type field decides how
 * it looks: type 2 shows only the place-name row and cannot be swiped, type 0 is shown normally
 * and is clickable, and any other type is greyed out and not clickable. Choosing a type 0 row puts
 * that address in the result Intent under "address" with RESULT_OK and finishes the host activity.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CargoAddress;
import com.ixdatro.common.widget.swipe.SwipeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CargoAddressAdapter extends SwipeListAdapter {
    /**
     * Public so the owner fills it directly; getCount, getView and canSwipe all index into it, so
     * it must hold an entry for every shown position.
     */
    public List<CargoAddress> addresses = new ArrayList<>();
    private Activity activity;


    public CargoAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CargoAddress at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CargoAddressViewHolder viewHolder;
        // Inflates once and keeps the looked-up views in the tag, so recycled rows reuse that
        // holder instead of searching the view tree again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.swipe_list_cargo_address_layout,
                    parent, false);
            viewHolder = new CargoAddressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CargoAddressViewHolder) convertView.getTag();
        }

        CargoAddress cargoAddress = addresses.get(position);

        if (cargoAddress.type == 2) {
            viewHolder.placeNameText.setVisibility(View.VISIBLE);
            viewHolder.selectableLayout.setVisibility(View.GONE);
        } else {
            viewHolder.placeNameText.setVisibility(View.GONE);
            viewHolder.selectableLayout.setVisibility(View.VISIBLE);

            viewHolder.contactNameText.setText(cargoAddress.place.name);
            // Shows the contact name, a plus sign before the country code, then the phone; e.g.
            // name "A", code "60", phone "1234567" gives "A +60 1234567".
            viewHolder.contactPhoneText.setText(cargoAddress.contactName + " +" + cargoAddress.contactCode + " " + cargoAddress.contactPhone);
        }

        // Both branches reset color, clickability and background, because a recycled row may still
        // carry the look of a different type.
        if (cargoAddress.type == 0) {
            viewHolder.contactNameText.setTextColor(ContextCompat.getColor(activity, R.color.white_text_color));
            viewHolder.contactPhoneText.setTextColor(ContextCompat.getColor(activity, R.color.white_two_color));
            viewHolder.selectableLayout.setClickable(true);
            viewHolder.selectableLayout.setBackgroundResource(R.drawable.selectable_background);

            viewHolder.selectableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks the type when the click happens, so the address is returned only
                    // while it is still type 0.
                    if (cargoAddress.type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("address", cargoAddress);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        } else {
            viewHolder.contactNameText.setTextColor(ContextCompat.getColor(activity, R.color.hint_text_color));
            viewHolder.contactPhoneText.setTextColor(ContextCompat.getColor(activity, R.color.hint_text_color));
            viewHolder.selectableLayout.setClickable(false);
            viewHolder.selectableLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        return convertView;
    }

    @Override
    public boolean canSwipe(int position) {
        CargoAddress cargoAddress = addresses.get(position);
        // Type 2 rows are excluded from swiping; every other type can be swiped.
        if (cargoAddress.type == 2) {
            return false;
        }
        return true;
    }

    private class CargoAddressViewHolder {
        TextView placeNameText;
        LinearLayout selectableLayout;
        TextView contactNameText;
        TextView contactPhoneText;

        public CargoAddressViewHolder(View view) {
            placeNameText = view.findViewById(R.id.place_name_text);
            selectableLayout = view.findViewById(R.id.selectable_layout);
            contactNameText = view.findViewById(R.id.contact_name_text);
            contactPhoneText = view.findViewById(R.id.contact_phone_text);
        }
    }
}
