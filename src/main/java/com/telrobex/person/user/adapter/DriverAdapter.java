/*
 * Lists drivers in rows and lets the user choose one to return to the calling activity. getView
 * binds the avatar, name, status, order count, score and car details, and colors the assign button
 * by isAssigned. When mode is 1 the assign button is hidden. Otherwise, tapping it for a driver
 * whose isAssign value is 1 sets an OK result with that driver's id and name and finishes the
 * activity, while taps on other drivers do nothing.
 */
package com.telrobex.person.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CollectDriverBean;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.util.image.ImageLoader;

public class DriverAdapter extends BaseAddressAdapter<CollectDriverBean> {
    private Activity activity;
    /**
     * A value of 1 hides the assign button on every row.
     */
    private int mode;

    public DriverAdapter(Activity activity, int mode, String searchText) {
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_driver, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollectDriverBean item = items.get(position);
        ImageLoader.loadAvatar(viewHolder.avatar, item.getDriverImage());

        // The gender icon is shown only when getSex returns 2. It is hidden otherwise, so a
        // recycled row is reset.
        viewHolder.genderIcon.setVisibility(item.getSex() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.nameText.setText(item.getUsername());
        // Status 0 and status 1 each get their own label, and every other value falls to the
        // off-wire label. Status 1 and all other values share the second background.
        if (item.getStatus() == 0) {
            viewHolder.statusText.setText(R.string.free);
            viewHolder.statusText.setBackgroundResource(R.drawable.bg_driver_status1);
        } else if (item.getStatus() == 1) {
            viewHolder.statusText.setText(R.string.service);
            viewHolder.statusText.setBackgroundResource(R.drawable.bg_driver_status2);
        }else {
            viewHolder.statusText.setText(R.string.off_wire);
            viewHolder.statusText.setBackgroundResource(R.drawable.bg_driver_status2);
        }
        // Red marks drivers that can be picked and gray marks the rest; the click handler below
        // checks the same condition.
        if (isAssigned(item)){
            viewHolder.assignButton.setBackgroundResource(R.drawable.btn_red_bg);
        }else {
            viewHolder.assignButton.setBackgroundResource(R.drawable.btn_gray_round_bg);
        }
        // The order count is followed directly by the orders string, with no separator added here.
        viewHolder.ordersText.setText(item.getNomOfOrders() + activity.getString(R.string.orders));
        viewHolder.scoreText.setText(item.getDriverScore());
        viewHolder.colorText.setText(item.getColor());
        viewHolder.brandText.setText(item.getBrand());
        viewHolder.modelText.setText(item.getModel());
        viewHolder.carTypeText.setText(item.getCarType());

        if (mode == 1){
            viewHolder.assignButton.setVisibility(View.GONE);
        }else {
            viewHolder.assignButton.setVisibility(View.VISIBLE);
        }
        viewHolder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gray button still has this listener but ignores the tap.
                if (isAssigned(item)){
                    Intent intent = new Intent();
                    intent.putExtra("driverId", item.getDriverId());
                    intent.putExtra("driverName", item.getUsername());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        return convertView;
    }

    /**
     * True only when getIsAssign returns exactly 1.
     */
    private boolean isAssigned(CollectDriverBean item) {
        return item.getIsAssign() == 1;
    }


    private class ViewHolder {
        ImageView avatar;
        ImageView genderIcon;
        TextView nameText;
        TextView statusText;
        TextView ordersText;
        TextView scoreText;
        TextView colorText;
        TextView brandText;
        TextView modelText;
        TextView carTypeText;
        TextView assignButton;

        public ViewHolder(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            genderIcon = (ImageView) itemView.findViewById(R.id.genderIcon);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            ordersText = (TextView) itemView.findViewById(R.id.ordersText);
            scoreText = (TextView) itemView.findViewById(R.id.scoreText);
            colorText = (TextView) itemView.findViewById(R.id.colorText);
            brandText = (TextView) itemView.findViewById(R.id.brandText);
            modelText = (TextView) itemView.findViewById(R.id.modelText);
            carTypeText = (TextView) itemView.findViewById(R.id.carTypeText);
            assignButton = (TextView) itemView.findViewById(R.id.assignButton);
        }
    }
}
