package com.ixdatro.base.map.ui;

/**
 * 相机移动结束回调，由地图页面传给 MapView.moveCamera。
 */
public interface CameraCallback extends MoveCallback {
}
