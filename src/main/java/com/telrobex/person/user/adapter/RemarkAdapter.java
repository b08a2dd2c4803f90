/*
 * Shows each remark label as a text row whose selected state follows the bean's check flag, and
 * reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.ParcelHomeBean;
import com.ixdatro.common.adapter.BaseAddressAdapter;

public class RemarkAdapter extends BaseAddressAdapter<ParcelHomeBean.RemarkListBean> {
    private Context context;

    public RemarkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remark, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ParcelHomeBean.RemarkListBean item = items.get(position);
        viewHolder.text.setText(item.getLabelContent());
        // The selected state is set on every bind, so a recycled row never keeps another label's
        // state.
        viewHolder.text.setSelected(item.isCheck());
        return convertView;
    }

    private class ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            text = (TextView) itemView.findViewById(R.id.remarkText);
        }
    }
}
