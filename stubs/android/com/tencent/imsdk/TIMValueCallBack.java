/*
 * Stand-in of the Tencent IM SDK (com.tencent.imsdk): the SDK is not served here and its IM cloud
 * cannot be had. Only the members that the app calls, with log-in, conversations, profiles and
 * text/custom messages kept in the memory of this process.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
