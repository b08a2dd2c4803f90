package com.ixdatro.common.util.push;

import com.ixdatro.common.entity.OrderStatus;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the "type" code of a push: ride order pushes (PushType), parcel pushes (codes only) and
 * the rest.
 */
public class PushTypeParser {

    /**
     * Parcel order codes in the order the parcel flow reaches them, each with the status it
     * brings: accepted, at pickup, payment requested, paid, picked up, at drop-off, signed.
     */
    private static final String[] CARGO_FLOW_TYPES = {"251", "233", "239", "232", "234", "235", "250"};
    private static final OrderStatus[] CARGO_FLOW = {
            OrderStatus.cargo_accepted_order,
            OrderStatus.cargo_arrival_delivery_point,
            OrderStatus.cargo_initiate_payment,
            OrderStatus.cargo_passenger_paid,
            OrderStatus.cargo_driver_picked_up,
            OrderStatus.cargo_arrival_receipt_point,
            OrderStatus.cargo_signed_goods};
    /**
     * Parcel codes that end the order: cancelled by the driver, task timed out.
     */
    private static final List<String> CARGO_END_TYPES = Arrays.asList("240", "245");
    /**
     * Parcel order changed in another way: the screen fetches it again.
     */
    private static final String CARGO_CHANGED = "252";

    private static final List<PushType> ORDER_TYPES = Arrays.asList(
            PushType.TYPE_202, PushType.TYPE_203, PushType.TYPE_204, PushType.TYPE_205,
            PushType.TYPE_206, PushType.TYPE_207, PushType.TYPE_209, PushType.TYPE_210,
            PushType.TYPE_225, PushType.TYPE_228, PushType.TYPE_230);

    /**
     * The PushType of a code, or null when the app has none for it (parcel codes included).
     */
    public static PushType parse(String type) {
        if (type == null) {
            return null;
        }
        for (PushType pushType : PushType.values()) {
            if (pushType.getCode().equals(type.trim())) {
                return pushType;
            }
        }
        return null;
    }

    public static PushType getPushType(String type) {
        return parse(type);
    }

    /**
     * Ride order pushes: the result is the order, and a tap opens its map.
     */
    public static boolean isOrderType(String type) {
        return ORDER_TYPES.contains(parse(type));
    }

    /**
     * Parcel pushes: shown as a notice; the open parcel screens apply them.
     */
    public static boolean isNoticeType(String type) {
        return isOrderStatusPush(type) || CARGO_CHANGED.equals(type);
    }

    /**
     * Parcel pushes that move the order to a new status (the result is the parcel order).
     */
    public static boolean isOrderStatusPush(String type) {
        return indexOf(type) >= 0 || CARGO_END_TYPES.contains(type);
    }

    /**
     * True when an order in status has already got where the push would take it, so the push is
     * stale: e.g. "239" (payment requested) for an order already paid. A cancelled or timed-out
     * order has reached everything; a cancel push is reached only by an order already cancelled.
     */
    public static boolean isStatusReached(String type, OrderStatus status) {
        if (status == null) {
            return false;
        }
        boolean ended = status == OrderStatus.Cancelled_by_driver
                || status == OrderStatus.Cancelled_by_system
                || status == OrderStatus.Cancelled_by_user;
        if (ended) {
            return true;
        }
        if (CARGO_END_TYPES.contains(type)) {
            return false;
        }
        int target = indexOf(type);
        int current = Arrays.asList(CARGO_FLOW).indexOf(status);
        return target >= 0 && current >= target;
    }

    private static int indexOf(String type) {
        return Arrays.asList(CARGO_FLOW_TYPES).indexOf(type);
    }
}
