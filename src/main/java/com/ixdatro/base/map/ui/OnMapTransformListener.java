package com.ixdatro.base.map.ui;

/**
 * 地图移动/缩放状态。
 */
public interface OnMapTransformListener {

    void onStatusChanged(Status status);

    enum Status {
        /**
         * The camera starts to move.
         */
        START,
        /**
         * The camera is moving.
         */
        ING,
        /**
         * The camera stopped or the move was cancelled.
         */
        END
    }
}
