/*
 * Shows one row per car type price, tracks a single selected row, and opens a charging-standard
 * web page for a row on demand. getView binds the name, icon, posting range text and prices, and
 * uses orderType to decide whether the peak icon and arrival time appear. setSelectedPosition
 * redraws the list, so the selected row gets a highlight whose shape depends on whether it is
 * first, last or in between. The detail button packs the stored locations, the order type, the
 * row's id and every row's price into a request for CommonWebFragment.
 */
package com.telrobex.person.user.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.HomePriceBean;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.ErrorLogger;
import com.ixdatro.common.util.image.ImageLoader;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PriceListAdapter extends BaseAddressAdapter<HomePriceBean.PriceListBean> {
    private FragmentActivity activity;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Read on each getView call; only the value 1 enables the peak icon and the arrival time.
     */
    private int orderType;
    private PlaceAutocomplete fromLocation;
    private PlaceAutocomplete toLocation;

    public PriceListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_car_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomePriceBean.PriceListBean item = items.get(position);
        ImageLoader.load(viewHolder.icon, item.getImage());
        viewHolder.name.setText(item.getName());
        if (item.isPeakFloat() && orderType == 1) {
            viewHolder.peakIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.peakIcon.setVisibility(View.GONE);
        }
        // The range always starts at 1, so a posting of 4 gives "1-4" in the max_posting text.
        viewHolder.postingText.setText(activity.getString(R.string.max_posting, "1-" + item.getPosting()));
        // The arrival time needs order type 1 and a value of 0 or more; a negative value hides it.
        if (orderType == 1 && item.getShortestTimeOfArrival() >= 0) {
            viewHolder.arrivalText.setVisibility(View.VISIBLE);
            viewHolder.arrivalText.setText(item.getShortestTimeOfArrival() + " min");
        } else {
            viewHolder.arrivalText.setVisibility(View.GONE);
        }

        // The strike-through is set on every bind, whether or not the text is filled.
        viewHolder.offerPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The struck-through text shows getAllPrice, and only when getOfferPrice is positive.
        // Otherwise it is blanked, so a recycled row loses any old price.
        if (item.getOfferPrice() > 0) {
            viewHolder.offerPriceText.setText(String.format("RM %s", AppUtil.formatPrice(item.getAllPrice())));
        } else {
            viewHolder.offerPriceText.setText("");
        }
        viewHolder.officePriceText.setText(String.format("RM %s", AppUtil.formatPrice(item.getOfficeBackPrice())));
        if (selectedPosition == position) {
            // With a single row, position 0 is also the last row, and it takes the first-row
            // background.
            if (position == 0) {
                viewHolder.container.setBackgroundResource(R.drawable.bg_price_list_first);
            }else if (position == getCount() - 1) {
                viewHolder.container.setBackgroundResource(R.drawable.bg_price_list_last);
            }else {
                viewHolder.container.setBackgroundColor(Color.parseColor("#e8f7fd"));
            }
        } else {
            // Clearing the background keeps a recycled row from keeping an earlier highlight.
            viewHolder.container.setBackground(null);
        }
        // The last row has no divider below it.
        viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        viewHolder.detailButton.setOnClickListener(v -> {
            HashMap<String, Object> map = new HashMap<>();
            // Start and end coordinates are added only when setLocations supplied them. They are
            // read at tap time, so later setLocations calls take effect without a redraw.
            if (fromLocation != null) {
                map.put("lon", String.valueOf(fromLocation.longitude));
                map.put("lat", String.valueOf(fromLocation.latitude));
            }
            if (toLocation != null) {
                map.put("eLon", String.valueOf(toLocation.longitude));
                map.put("eLat", String.valueOf(toLocation.latitude));
            }
            map.put("orderType", orderType);
            map.put("carTypeId", item.getId());

            try {
                com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
                // Maps every row's id, not just the tapped one, to its parsed office back price;
                // when an id repeats, the later row's value is kept.
                for (HomePriceBean.PriceListBean priceListBean : items) {
                    jsonObject.addProperty(priceListBean.getId(), AppUtil.parseNumber(String.valueOf(priceListBean.getOfficeBackPrice())));
                }
                // The JSON text is URL-encoded; if encoding throws, the error is logged and
                // estimatedPrice is left out of the request.
                map.put("estimatedPrice", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.log(e);
            }


            FragmentJumper.jump(activity, CommonWebFragment.class, new IFragmentParams(new RequestParam(RequestType.ChargingStandard, map)));
        });
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old and new selection update together.
        notifyDataSetChanged();
    }

    public HomePriceBean.PriceListBean getSelectedItem(){
        if (selectedPosition>=0&&items.size()>selectedPosition){
            return items.get(selectedPosition);
        }
        return null;
    }


    public void setOrderType(int orderType) {
        // Does not redraw; visible rows show the new type only after their next getView call.
        this.orderType = orderType;
    }

    public void setLocations(PlaceAutocomplete fromLocation, PlaceAutocomplete toLocation) {
        this.fromLocation = fromLocation;
        this.toLocation = toLocation;
    }

    private class ViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView name;
        TextView postingText;
        TextView arrivalText;
        TextView offerPriceText;
        TextView officePriceText;
        ImageView detailButton;
        ImageView peakIcon;
        View divider;

        public ViewHolder(View itemView) {
            container = (LinearLayout) itemView.findViewById(R.id.priceContainer);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.priceName);
            postingText = (TextView) itemView.findViewById(R.id.postingText);
            arrivalText = (TextView) itemView.findViewById(R.id.arrivalText);
            offerPriceText = (TextView) itemView.findViewById(R.id.offerPriceText);
            officePriceText = (TextView) itemView.findViewById(R.id.officePriceText);
            detailButton = (ImageView) itemView.findViewById(R.id.detailButton);
            divider = itemView.findViewById(R.id.divider);
            peakIcon = (ImageView) itemView.findViewById(R.id.peakIcon);
        }
    }
}
