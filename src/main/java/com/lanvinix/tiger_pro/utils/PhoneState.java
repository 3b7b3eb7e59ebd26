/*
 * Answers two questions about the phone's network: whether Wi-Fi is the active, connected network,
 * and what the Wi-Fi IPv4 address is, either as an int or as dotted text.
 */
package com.lanvinix.tiger_pro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 手机网络状态
 */
public class PhoneState {

    /**
     * WIFI是否已连接
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which reads as not
        // connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * 本机WIFI的IP（与WifiInfo相同的INT格式）
     */
    public static int getLocalHostIpInt(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo().getIpAddress();
    }

    public static String getLocalHostIp(Context context) {
        int ip = getLocalHostIpInt(context);
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
