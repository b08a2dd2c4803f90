/*
 * Dialog docked to the bottom of the screen that lets the user pick an address from a fixed list
 * on a wheel, and reports the choice through OnAddressConfirmListener when save is tapped. The
 * constructor sets the window animation, gravity and width. setupViews then styles the tip text,
 * builds the address list from getKliaAddresses and loads the names into the address wheel. Wheel
 * selection updates selectedAddressIndex, which onClick passes to the listener. Separately, the
 * static isInPickupArea runs an even-odd ray-casting test of a position against the polygon from
 * getPickupAreaPoints, and needs no dialog instance.
 */
package com.telrobex.person.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrobex.person.user.adapter.TextItemAdapter;
import com.telrobex.person.user.entity.KliaAddressBean;
import com.ixdatro.base.map.data.AddressBean;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.common.util.SpanBuilder;
import com.ixdatro.common.widget.BaseDialog;
import com.ixdatro.common.widget.wheelview.widget.WheelView;
import com.telrobex.person.user.R;

import java.util.ArrayList;
import java.util.List;

public class KliaAddressDialog extends BaseDialog {

    /**
     * onClick calls this without a null check, so callers must pass a non-null listener.
     */
    private OnAddressConfirmListener confirmListener;
    private List<KliaAddressBean> addresses;
    /**
     * Index into addresses of the wheel's current item. fillAddressWheel resets it to 0, and the
     * wheel's selection listener updates it.
     */
    private int selectedAddressIndex;
    private int selectedDoorIndex;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.wv_address)
    WheelView<String> wvAddress;
    @BindView(R.id.wv_door)
    WheelView<String> wvDoor;

    /**
     * setupViews dereferences tvTip and wvAddress, so those fields must already be bound by the
     * time super(...) returns.
     */
    public KliaAddressDialog(Context context, OnAddressConfirmListener listener) {
        super(context, R.layout.dialog_klia_address);
        this.confirmListener = listener;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setupViews();
    }

    /**
     * Builds a new list on every call, so a caller may change it without affecting other callers.
     * Each entry pairs an AddressBean (id, name, detail, city, coordinates) with a one-item door
     * list. The order here is the order on the wheel, and the indexes reported to the listener
     * refer to it.
     */
    public static List<KliaAddressBean> getKliaAddresses() {
        List<KliaAddressBean> addresses = new ArrayList<>();

        AddressBean klia1 = new AddressBean();
        klia1.setId("klia1");
        klia1.setName("KLIA1, Level 1, Gate 3 & 4");
        klia1.setDetail("KLIA1, Level 1, Gate 3 & 4");
        klia1.setCity("Kuala Lumpur");
        klia1.setLatLng(new LatLng(2.7545236, 101.7034508));

        List<String> Klia1DoorList = new ArrayList<>();
        Klia1DoorList.add("Level 1, Gate 3 & 4");

        KliaAddressBean klia1Address = new KliaAddressBean();
        klia1Address.setAddressBean(klia1);
        klia1Address.setDoorList(Klia1DoorList);
        addresses.add(klia1Address);

        AddressBean klia2 = new AddressBean();
        klia2.setId("klia2");
        klia2.setName("KLIA2, Level 1, Gate 5 (Beside KK Mart)");
        klia2.setDetail("KLIA2, Level 1, Gate 5 (Beside KK Mart)");
        klia2.setCity("Kuala Lumpur");
        klia2.setLatLng(new LatLng(2.744055, 101.684093));

        List<String> Klia2DoorList = new ArrayList<>();
        Klia2DoorList.add("KLIA2, Level 1, Gate 5 (Beside KK Mart)");

        KliaAddressBean KLIA2Address = new KliaAddressBean();
        KLIA2Address.setAddressBean(klia2);
        KLIA2Address.setDoorList(Klia2DoorList);
        addresses.add(KLIA2Address);

        return addresses;
    }

    /**
     * Returns the ten vertices of the polygon used by isInPickupArea, in ring order. The test
     * links the last vertex back to the first, so the first point is not repeated at the end.
     */
    public static List<LatLng> getPickupAreaPoints() {
        List<LatLng> polygon = new ArrayList<>();
        polygon.add(new LatLng(2.7826312552243024, 101.70245829218129));
        polygon.add(new LatLng(2.7404307575625495, 101.72949829686695));
        polygon.add(new LatLng(2.7346641515540853, 101.72232209311437));
        polygon.add(new LatLng(2.7268075419109294, 101.72708481626978));
        polygon.add(new LatLng(2.7204680706595212, 101.72719052555408));
        polygon.add(new LatLng(2.707695796470489, 101.72048442126516));
        polygon.add(new LatLng(2.7038452628870004, 101.69862960770752));
        polygon.add(new LatLng(2.7424781730759804, 101.67219380266715));
        polygon.add(new LatLng(2.7663429493527474, 101.7046875109761));
        polygon.add(new LatLng(2.779826039074706, 101.69612030096641));

        return polygon;
    }

    private void setupViews() {
        // Both literal phrases are passed to colorMatches, so which text gets highlighted depends
        // on which of them the resolved klia_tip string contains.
        SpanBuilder tipBuilder = SpanBuilder.from(context.getString(R.string.klia_tip));
        tipBuilder.colorMatches(ContextCompat.getColor(context, R.color.text_highlight), "机场区域规定上车点");
        tipBuilder.colorMatches(ContextCompat.getColor(context, R.color.text_highlight), "designated E-hailing pick-up area");
        tvTip.setText(tipBuilder.getSpannable());
        addresses = getKliaAddresses();
        WheelView.WheelStyle wheelStyle = new WheelView.WheelStyle();
        wheelStyle.textColor = ContextCompat.getColor(context, R.color.text_light_gray);
        wheelStyle.selectedTextColor = ContextCompat.getColor(context, R.color.text_gray);
        wheelStyle.textSize = 15;
        // Loads the labels before the adapter and style are set; it also resets the selection to
        // index 0.
        fillAddressWheel();
        wvAddress.setWheelAdapter(new TextItemAdapter(context, 0));
        wvAddress.setWheelSize(3);
        wvAddress.setStyle(wheelStyle);
        // Keeps selectedAddressIndex in step with the wheel, so save reports the item last
        // selected.
        wvAddress.setOnWheelItemSelectedListener((position, item) -> selectedAddressIndex = position);
        wvAddress.setWheelClickable(true);
        // Tapping an item moves the wheel's selection to that position.
        wvAddress.setOnWheelItemClickListener((position, s) -> {
            wvAddress.setSelection(position, false);
        });
    }

    /**
     * Derives the wheel's labels from each address's name, so label i matches addresses.get(i).
     * With the two built-in addresses, the wheel shows two items and starts at index 0.
     */
    private void fillAddressWheel() {
        selectedAddressIndex = 0;
        List<String> al = new ArrayList<>();
        for (KliaAddressBean obj: addresses) {
            al.add(obj.getAddressBean().getName());
        }
        wvAddress.setWheelData(al);
        wvAddress.setSelection(selectedAddressIndex, false);
    }

    @OnClick({R.id.tv_klia_cancel, R.id.iv_close, R.id.tv_save})
    public void onClick(View view) {
        // Cancel and close both dismiss without calling the listener; save reports the current
        // indexes first and then dismisses.
        if (view.getId() == R.id.tv_klia_cancel || view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.tv_save) {
            confirmListener.onAddressConfirm(addresses, selectedAddressIndex, selectedDoorIndex);
            dismiss();
        }
    }

    /**
     * primaryIndex indexes the addresses list; secondaryIndex receives selectedDoorIndex.
     */
    public interface OnAddressConfirmListener {
        void onAddressConfirm(List<KliaAddressBean> addresses, int primaryIndex, int secondaryIndex);
    }

    /**
     * 判断点是否在不规则多边形内
     * @param points 多边形的点
     * @param curPosition 需要判断的点
     * @return true：在多边形内； false：不在多边形内
     */
    private static boolean isPointInPolygon(List<LatLng> points, LatLng curPosition) {
        // A null or empty polygon, or a null point, counts as outside.
        if (points == null || points.size() == 0)
            return false;
        if (curPosition == null)
            return false;
        // 是否与多边形的顶点重合
        for (int i = 0; i < points.size(); i++) {
            // The comparison uses exact double equality, so a point matches a vertex only when
            // both coordinates are identical.
            if ((curPosition.getLongitude() == points.get(i).getLongitude()) && (curPosition.getLatitude() == points.get(i).getLatitude())) {
                return true;
            }
        }
        // 是否在区域内
        boolean isInner = false;
        int intPoint = 0; // 交点的个数
        double xinters = 0;
        LatLng p1 = null;
        LatLng p2 = null;
        LatLng p = curPosition;
        int pointCount = points.size();
        // Casts a ray from the point towards smaller longitude (latitude as y, longitude as x) and
        // counts the edges it crosses. Edge i runs from vertex i to vertex (i+1) mod n, so the
        // last edge closes the ring back to vertex 0.
        for (int i = 0; i < pointCount; i++) {
            p1 = points.get(i);
            p2 = points.get((i + 1) % pointCount);
            // 若待判断的点的纬度在线段的起始点和结束点的纬度范围内
            if (p.getLatitude() >= Math.min(p1.getLatitude(), p2.getLatitude()) && p.getLatitude() <= Math.max(p1.getLatitude(), p2.getLatitude())) {
                // Edges with equal latitudes are skipped; the division below would be by zero for
                // them.
                if (p1.getLatitude() != p2.getLatitude()) {
                    // 取交点（x，y）
                    xinters = (p.getLatitude() - p1.getLatitude()) * (p2.getLongitude() - p1.getLongitude()) / (p2.getLatitude() - p1.getLatitude()) + p1.getLongitude();
                    // A point lying exactly on an edge counts as inside.
                    if (xinters == p.getLongitude()) {
                        return true;
                    }
                    // 若交点在点的左边
                    if (xinters < p.getLongitude()) {
                        // Example: for the square with (lat,lng) vertices (0,0),(0,1),(1,1),(1,0)
                        // and point (0.5,0.5), the two equal-latitude edges are skipped. The edge
                        // (0,1)-(1,1) crosses at lng 1, which is not left of the point. The edge
                        // (1,0)-(0,0) crosses at lng 0, which is left of it. That gives one
                        // crossing, an odd count, so the point is inside.
                        intPoint++;
                    }
                }
            }
        }
        if (intPoint % 2 == 1) { // 奇数在内部
            isInner = true;
        } else { // 偶数在外部
            isInner = false;
        }
        return isInner;
    }

    /**
     * Rebuilds the polygon on every call and returns false for a null position.
     */
    public static boolean isInPickupArea(LatLng curPosition) {
        return isPointInPolygon(getPickupAreaPoints(), curPosition);
    }

}
