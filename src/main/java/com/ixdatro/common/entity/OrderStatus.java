package com.ixdatro.common.entity;

/**
 * States of an order as the server numbers them, plus the groups the order list filters by (All,
 * Running, Evaluate, Completed, Cancelled). Ride orders use 101-114, parcel orders 120-128.
 */
public enum OrderStatus {
    All(0),
    Running(1),
    Evaluate(2),
    Completed(3),
    Cancelled(4),

    Running_waiting_driver_receiving_order(101),
    Waiting_for_confirmation(102),
    Running_accepted_order(103),
    Running_waiting_for_passenger(104),
    Running_in_service(105),
    Completed_arrived_the_destination(106),
    Completed_receipt_money(107),
    Cancelled_by_user(108),
    Cancelled_by_driver(109),
    Cancelled_by_system(110),
    Driver_refused_order(111),
    Running_order_none_started(112),
    Reassignment_order_failed(113),
    Reassignment_by_driver(114),

    cargo_waiting_driver_receiving_order(120),
    cargo_accepted_order(121),
    cargo_arrival_receipt_point(122),
    cargo_driver_picked_up(123),
    cargo_arrival_delivery_point(124),
    cargo_initiate_payment(125),
    cargo_passenger_paid(126),
    cargo_signed_goods(127),
    cargo_order_none_started(128);

    private final int type;

    OrderStatus(int type) {
        this.type = type;
    }

    /**
     * The server's number of the state.
     */
    public int getType() {
        return type;
    }

    /**
     * The state with the server's number; null for a number the app does not know.
     */
    public static OrderStatus getOrderStatus(int type) {
        for (OrderStatus status : values()) {
            if (status.type == type) {
                return status;
            }
        }
        return null;
    }
}
