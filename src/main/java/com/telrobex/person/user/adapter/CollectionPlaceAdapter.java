/*
 * Shows place suggestions with a star icon that adds the place to the user's saved places on the
 * server or removes it. A tap on the star removes the place when isCollection is set. Otherwise it
 * saves at once if the place already has coordinates, or it first geocodes the address, fills in
 * latitude and longitude, and then saves. Local flags change only inside the success callbacks,
 * and each change redraws the list and tells the optional listener.
 */
package com.telrobex.person.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.person.user.R;
import com.telrobex.person.user.UserApi;
import com.ixdatro.base.http.result.MulaResult;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.GeocodeCallback;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.base.net.callback.HttpCallback;
import com.ixdatro.base.search.MapSearchHelper;
import com.ixdatro.common.adapter.BaseAddressAdapter;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class CollectionPlaceAdapter extends BaseAddressAdapter<PlaceAutocomplete> {
    private Context context;
    private OnCollectionChangeListener listener;


    public CollectionPlaceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionPlaceViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_place_list_item_layout,
                    parent, false);
            viewHolder = new CollectionPlaceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectionPlaceViewHolder) convertView.getTag();
        }

        // Final so the click listener below acts on the item bound now, not on whatever the row
        // shows after it is recycled.
        final PlaceAutocomplete placeAutocomplete = items.get(position);

        String siteName = placeAutocomplete.name;
        viewHolder.nameText.setText(siteName);
        viewHolder.addressText.setText(placeAutocomplete.address);

        // The icon always mirrors isCollection, which the success callbacks keep in step with the
        // server.
        if (placeAutocomplete.isCollection) {
            viewHolder.collectionIcon.setImageResource(R.mipmap.collection_selected_icon);
        } else {
            viewHolder.collectionIcon.setImageResource(R.mipmap.collection_unselected_icon);
        }

        viewHolder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeAutocomplete.isCollection) {
                    removeCollection(placeAutocomplete);
                } else {
                    if (placeAutocomplete.getLatLng() != null) {
                        addCollection(placeAutocomplete);
                    } else {
                        geocodeThenSelect(placeAutocomplete);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Cancels the saved place by its collectionAddressId, the id stored by addCollection on
     * success. On success it clears the flag, redraws and notifies the listener.
     */
    public void removeCollection(final PlaceAutocomplete place) {
        RequestUtil.request(RequestUtil.createApi(UserApi.class)
                .cancelCollectionAddress(place.collectionAddressId))
                .with(context).subscribe(new HttpCallback<String>() {
            @Override
            public void onSuccess(MulaResult<String> mulaResult) {
                place.isCollection = false;
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onCollectionRemoved(place);
                }
            }
        });
    }

    public void addCollection(final PlaceAutocomplete place) {
        // The request body holds the names plus coordinates. Longitude and latitude must already
        // be filled, which the star click ensures by geocoding first when getLatLng is null.
        Map<String, Object> map = new HashMap<>();
        map.put("addressName", place.name);
        map.put("detailedAddressName", place.address);
        map.put("longitude", place.longitude);
        map.put("latitude", place.latitude);
        map.put("placeId", place.placeId);

        RequestUtil.request(RequestUtil.createApi(UserApi.class)
                .addCollectionAddress(map)).with(context).subscribe(new HttpCallback<com.google.gson.JsonObject>() {
            @Override
            public void onSuccess(MulaResult<com.google.gson.JsonObject> mulaResult) {
                place.isCollection = true;
                // Keeps the server-assigned "id" from the response so a later removeCollection can
                // cancel this exact entry.
                place.collectionAddressId = mulaResult.getResult().get("id").getAsString();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onCollectionAdded(place);
                }
            }
        });
    }


    /**
     * Shows a loading dialog, geocodes the place's address, then saves the place with the
     * coordinates it found. The dialog is dismissed in onComplete rather than in onSuccess.
     */
    public void geocodeThenSelect(final PlaceAutocomplete placeAutocomplete) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        GeocodeTask geocodeTask = MapSearchHelper.getInstance().geocode(placeAutocomplete.getAddressBean(), new GeocodeCallback() {

            @Override
            public void onSuccess(AddressBean addressBean) {
                placeAutocomplete.latitude = addressBean.getLatLng().getLatitude();
                placeAutocomplete.longitude = addressBean.getLatLng().getLongitude();
                // The coordinates are copied onto the place before addCollection, which sends them
                // in its request body.
                addCollection(placeAutocomplete);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });

        // Bind the geocode task to the host's lifecycle when available
        if (context instanceof androidx.lifecycle.LifecycleOwner) {
            geocodeTask.bindLifecycle((androidx.lifecycle.LifecycleOwner) context);
        }
    }

    /**
     * Optional; both callbacks check for null before they use it.
     */
    public void setListener(OnCollectionChangeListener listener) {
        this.listener = listener;
    }

    private class CollectionPlaceViewHolder {
        TextView nameText;
        TextView addressText;
        ImageView collectionIcon;

        public CollectionPlaceViewHolder(View view) {
            nameText = view.findViewById(R.id.name_text);
            addressText = view.findViewById(R.id.address_text);
            collectionIcon = view.findViewById(R.id.collection_icon);
        }
    }

    /**
     * Called after the server confirms a change, with the same place object whose flag was just
     * updated.
     */
    public interface OnCollectionChangeListener {
        void onCollectionRemoved(PlaceAutocomplete placeAutocomplete);

        void onCollectionAdded(PlaceAutocomplete placeAutocomplete);
    }

}
