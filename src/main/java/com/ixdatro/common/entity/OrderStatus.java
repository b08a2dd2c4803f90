package com.ixdatro.common.entity;

/**
 * States of an order as the server numbers them, plus the groups the order list filters by (All,
 * Running, Evaluate, Completed, Cancelled). Ride orders use 1-14, parcel orders 20-28.
 */
public enum OrderStatus {
    All(0),
    Running(100),
    Evaluate(101),
    Completed(102),
    Cancelled(103),

    Running_waiting_driver_receiving_order(1),
    Waiting_for_confirmation(2),
    Running_accepted_order(3),
    Running_waiting_for_passenger(4),
    Running_in_service(5),
    Completed_arrived_the_destination(6),
    Completed_receipt_money(7),
    Cancelled_by_user(8),
    Cancelled_by_driver(9),
    Cancelled_by_system(10),
    Driver_refused_order(11),
    Running_order_none_started(12),
    Reassignment_order_failed(13),
    Reassignment_by_driver(14),

    cargo_waiting_driver_receiving_order(20),
    cargo_accepted_order(21),
    cargo_arrival_receipt_point(22),
    cargo_driver_picked_up(23),
    cargo_arrival_delivery_point(24),
    cargo_initiate_payment(25),
    cargo_passenger_paid(26),
    cargo_signed_goods(27),
    cargo_order_none_started(28);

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
