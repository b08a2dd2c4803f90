package com.ixdatro.base.map.ui;

/**
 * 相机移动结束监听。
 */
public interface OnMoveFinishListener extends CameraCallback {
}
