package com.ixdatro.base.map.data;

/**
 * 地点搜索回调（关键字与附近地点），与 SearchCallback 相同：失败时 onResult 收到空列表。
 */
public abstract class PlaceSearchCallback extends SearchCallback {
}
