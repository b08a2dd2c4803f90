package com.ixdatro.base.map.data;

/**
 * 路线回调。The data service reports onStart, then onSuccess or onError. onSuccess hands the route
 * on to onRouteLoaded and from there to onRouteResult, so a caller overrides the one it prefers.
 * onFinish follows either outcome when the request goes through MapSearchHelper or
 * MapServiceManager.
 */
public abstract class RouteCallback {

    public void onStart() {
    }

    public void onSuccess(RouteBean route) {
        onRouteLoaded(route);
    }

    public void onRouteLoaded(RouteBean route) {
        onRouteResult(route);
    }

    public void onRouteResult(RouteBean route) {
    }

    public void onError() {
    }

    public void onFinish() {
    }
}
