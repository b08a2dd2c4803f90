/*
 * Turns connectivity broadcasts into NetStatus events on the default EventBus: CONNECTED when any
 * network is up, DISCONNECTED otherwise, each logged through ErrorLogger. Below Lollipop it
 * inspects the Wi‑Fi and mobile NetworkInfo; from Lollipop on it scans every network. Nothing is
 * compared with the previous state, so subscribers can receive the same status repeatedly.
 */
package com.ixdatro.common.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixdatro.common.entity.NetStatus;

import de.greenrobot.event.EventBus;

public class NetstateReceiver extends BroadcastReceiver {

    private void notifyConnected() {
        EventBus.getDefault().post(NetStatus.CONNECTED);
    }

    private void notifyDisconnected() {
        EventBus.getDefault().post(NetStatus.DISCONNECTED);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The four branches cover every Wi‑Fi and mobile combination. Any connected transport
        // posts CONNECTED, only both down posts DISCONNECTED, and a null mobile info counts as
        // down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //WiFi连接,移动数据连接
            if (mWifi.isConnected() && mobile != null && mobile.isConnected()) {
                notifyConnected();
                ErrorLogger.log("网络状态发生变化,WIFI已连接,移动数据已连接");
                //WiFi连接,移动数据未连接
            } else if (mWifi.isConnected() && (mobile == null || !mobile.isConnected())) {
                notifyConnected();
                ErrorLogger.log("网络状态发生变化,WIFI已连接,移动数据已断开");
                //WiFi未连接,移动数据连接
            } else if (!mWifi.isConnected() && mobile != null && mobile.isConnected()) {
                notifyConnected();
                ErrorLogger.log("网络状态发生变化,WIFI已断开,移动数据已连接");
                //WiFi未连接,移动数据未连接
            } else {
                notifyDisconnected();
                ErrorLogger.log("网络状态发生变化,WIFI已断开,移动数据已断开");
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The first connected network posts CONNECTED and returns, so one event goes out per
            // broadcast. An empty array, or no connected network, falls through to DISCONNECTED.
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                if (networkInfo != null && networkInfo.isConnected()) {
                    ErrorLogger.log("网络已连接");
                    notifyConnected();
                    return;
                }
            }
            ErrorLogger.log("网络已断开");
            notifyDisconnected();
        }
    }


}
