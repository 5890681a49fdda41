/*
 * Reports network connectivity changes to one listener. Each broadcast makes onReceive compute a
 * connected or disconnected snapshot. Below API 21 the snapshot comes from the wifi and mobile
 * NetworkInfo entries, and from API 21 on it comes from the active network. From API 21 on,
 * onReceive also swaps in a fresh NetworkCallback that sends later availability changes to the
 * same listener. Every report reads the listener field at that moment, so
 * setNetWorkAvailableListener can be called before or after registration.
 */
package com.brarefen.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

public class NetWorkStateReceiver extends BroadcastReceiver {


    private static String TAG = NetWorkStateReceiver.class.getSimpleName();
    /**
     * Shared by the broadcast path and the NetworkCallback; while null, neither path reports
     * anything.
     */
    private NetWorkAvailableListener availableListener;
    /**
     * The callback registered by the last broadcast; the next broadcast replaces it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;


    //监听网络连接包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "网络状态发生变化");

        // Starts false, so any path that finds no connection reports disconnected, including a
        // null ConnectivityManager on API 21 and later.
        Boolean netWorkState = false;
        //判断当前网络状态
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo dataNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Together these branches give true when wifi or mobile is connected. A null
            // NetworkInfo (no such radio) counts as that type disconnected.
            if (info != null && info.isConnected() && dataNetworkInfo != null && dataNetworkInfo.isConnected()) {
                Log.d(TAG, "WIFI已连接,移动数据已连接");
                netWorkState = true;
            } else if (info != null && info.isConnected() && (dataNetworkInfo == null || !dataNetworkInfo.isConnected())) {
                Log.d(TAG, "WIFI已连接,移动数据已断开");
                netWorkState = true;
            } else if ((info == null || !info.isConnected()) && dataNetworkInfo != null && dataNetworkInfo.isConnected()) {
                Log.d(TAG, "WIFI已断开,移动数据已连接");
                netWorkState = true;
            } else {
                Log.d(TAG, "WIFI已断开,移动数据已断开");
            }
        } else {

            Log.d(TAG, "API level 大于21");
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                // A null active NetworkInfo means there is no default network, so the snapshot is
                // false.
                netWorkState = activeInfo != null && activeInfo.isConnected();

                //网络请求
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();

                // 设置 网络变化时回调
                if (networkCallback != null) {
                    // Unregistering the previous broadcast's callback keeps one callback live per
                    // receiver. Without it, every past broadcast would leave a callback behind,
                    // and each would add its own report.
                    connMgr.unregisterNetworkCallback(networkCallback);
                }
                // Matches networks that offer internet over wifi or cellular. Storing the callback
                // in the field lets the next broadcast unregister it.
                connMgr.registerNetworkCallback(request, networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        //网络可用
                        Log.d(TAG, "网络可用");
                        // Can run on a thread other than the one running onReceive. It can fire
                        // once per matching network, so having wifi and cellular both up gives two
                        // true reports.
                        if (availableListener != null) {
                            availableListener.onNetWorkAvailable(true);
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        //网络不可用
                        if (availableListener != null) {
                            availableListener.onNetWorkAvailable(false);
                        }
                    }
                });
            }


        }
        //网络状态变化
        if (availableListener != null) {
            // The snapshot is always reported after the callback is set up, so on API 21 and later
            // the listener can get true from here and again from onAvailable for the same change.
            availableListener.onNetWorkAvailable(netWorkState);
        }
    }





    /**
     * The live NetworkCallback reads this field when it fires, so a listener set later also
     * receives its reports.
     */
    public void setNetWorkAvailableListener(NetWorkAvailableListener availableListener) {
        this.availableListener = availableListener;
    }

    /**
     * Implementations may receive the same value several times in a row and must not treat each
     * call as a change.
     */
    public interface NetWorkAvailableListener {
        void onNetWorkAvailable(boolean isAvailable);
    }
}
