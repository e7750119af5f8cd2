/*
 * Reports the device's active network through the ConnectivityManager system service in two forms.
 * getNetworkState gives a NetworkState enum, and getNetType gives an int code that also separates
 * proxied mobile links (WAP) from direct ones (NET). Both return the unavailable value when no
 * active network is usable or any exception is thrown.
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class HttpUtil {
    @SuppressWarnings("unused")
	private static final String LOG_TAG = HttpUtil.class.getName();
    /**
     * These int codes are only used by getNetType; getNetworkState uses the enum instead.
     */
    public static final int WIFI = 1;
    public static final int WAP = 2;
    public static final int NET = 3;
    public static final int UNAVAILABLE = 4;
    
    public enum NetworkState {
        UNAVAIL,
        WIFI,
        MOBILE,
    }
    
    public static NetworkState getNetworkState (Context context) {
    	NetworkState ret = NetworkState.UNAVAIL;
        try {
            ConnectivityManager cwjManager = 
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo gives null, the call throws, and the
            // catch leaves ret at UNAVAIL.
            if (!networkinfo.isAvailable()) {
            	ret = NetworkState.UNAVAIL;
            }else if (networkinfo.getTypeName().equalsIgnoreCase("WIFI")) {
            	ret = NetworkState.WIFI;
            }else {
            	ret = NetworkState.MOBILE;
			}
        } catch (Exception ex) {

        }
        return ret;
    }
        
    /**
     * 获取网络类型
     */
    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        try {
            ConnectivityManager cwjManager = 
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo();

            if (networkinfo != null) {
                if (networkinfo.isAvailable()) {

                    // Upper-casing first makes the match case-insensitive, so "wifi" and "WIFI"
                    // both give WIFI.
                    if (networkinfo.getTypeName().toUpperCase().equals("WIFI")) {
                        return WIFI;
                    } else {
                        // 设置了代理主机视为WAP
                        String proxyHost = Proxy.getDefaultHost();
                        // A non-WiFi link with a non-empty default proxy host counts as WAP; a
                        // null or empty host gives NET.
                        if (proxyHost != null && proxyHost.length() > 0) {
                            return WAP;
                        } else {
                            return NET;
                        }
                    }
                } else {
                    return UNAVAILABLE;
                }
            } else {
                return UNAVAILABLE;
            }
        } catch (Exception ex) {

        }

        return UNAVAILABLE;
    }
}
