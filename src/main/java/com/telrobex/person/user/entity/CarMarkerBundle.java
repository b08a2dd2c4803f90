/*
 * Tracks one car marker on a map together with the state needed to animate it: its id, car type,
 * start and end values, the current and previous rotation angle, the current and previous track
 * point, and the running AnimatorSet. setCurrAngle pairs the two angles automatically, but the two
 * track points are set independently, so keeping lastLatlng one step behind currLatlng is left to
 * the caller.
 */
package com.telrobex.person.user.entity;

import android.animation.AnimatorSet;

import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.map.ui.MapMarker;

public class CarMarkerBundle {
    private MapMarker markerView;

    private String id;
    /**
     * Stays -1 until setCarType is called.
     */
    private int carType = -1;   //汽车类型
    private int startValue = 0;
    private int endValue = 0;

    private float currAngle;    //当前旋转角度
    private float lastAngle;    //上次旋转角度

    private LatLng currLatlng;  //当前轨迹点
    private LatLng lastLatlng;  //上次轨迹点

    private AnimatorSet animatorSet;//动画对象

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public int getCarType() {
        return carType;
    }

    public float getCurrAngle() {
        return currAngle;
    }

    public LatLng getCurrLatlng() {
        return currLatlng;
    }

    public int getEndValue() {
        return endValue;
    }

    public String getId() {
        return id;
    }

    public float getLastAngle() {
        return lastAngle;
    }

    public LatLng getLastLatlng() {
        return lastLatlng;
    }

    public MapMarker getMarkerView() {
        return markerView;
    }

    public int getStartValue() {
        return startValue;
    }

    /**
     * The setter's name differs from the getter getAnimatorSet, but it writes the same field.
     */
    public void setAnimationSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Moves the stored angle into lastAngle before overwriting it; with currAngle 30,
     * setCurrAngle(90) leaves lastAngle 30 and currAngle 90, and a later setLastAngle call
     * replaces that shifted value.
     */
    public void setCurrAngle(float currAngle) {
        lastAngle = this.currAngle;
        this.currAngle = currAngle;
    }

    public void setCurrLatlng(LatLng currLatlng) {
        this.currLatlng = currLatlng;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastAngle(float lastAngle) {
        this.lastAngle = lastAngle;
    }

    public void setLastLatlng(LatLng lastLatlng) {
        this.lastLatlng = lastLatlng;
    }

    public void setMarkerView(MapMarker markerView) {
        this.markerView = markerView;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }
}
