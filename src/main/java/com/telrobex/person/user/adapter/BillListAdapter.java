/*
 * Renders bill entries as list rows. getView inflates item_bill_info only when no recycled view is
 * passed in, and keeps the row's three TextViews in a ViewHolder stored as the view's tag. It then
 * fills date, title and amount from the entry at that position in the inherited items list.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.BillInfo;

public class BillListAdapter extends com.ixdatro.common.adapter.BaseAddressAdapter<BillInfo> {

    private Context context;

    public BillListAdapter(Context context) {
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bill_info, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view must carry the holder tagged on the inflate branch, or this cast
            // fails.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BillInfo billInfo = items.get(position);
        viewHolder.dateText.setText(items.get(position).getCreateDate());
        // A null recharge amount leaves an empty string, so the row shows only the prefix.
        // Otherwise the amount's toString follows the prefix with no separator.
        String amount = "";
        if (billInfo.getRechargeModianMy() != null) {
            amount = billInfo.getRechargeModianMy().toString();
        }
        viewHolder.titleText.setText(billInfo.getTitle());
        viewHolder.amountText.setText(billInfo.getPrefix() + amount);
        return convertView;
    }


    public class ViewHolder {
        TextView amountText;
        TextView titleText;
        TextView dateText;

        public ViewHolder(View itemView) {
            amountText = (TextView) itemView.findViewById(R.id.text_amount);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
            dateText = (TextView) itemView.findViewById(R.id.text_date);
        }
    }


}
