/*
 * Answers whether the device is online, and whether it is on Wi-Fi, by asking ConnectivityManager
 * for the active network and then its capabilities. Both public checks share the one private
 * lookup.
 */
package com.obdelor.emutterpass.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network state of the device, read from the active network's capabilities.
 */
public class Connectivity {

    /**
     * Returns null when the service is missing or no network is active, so both callers treat null
     * as offline instead of failing.
     */
    private static NetworkCapabilities getActiveCapabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /**
     * True when the active network offers internet access.
     */
    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = getActiveCapabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkCapabilities caps = getActiveCapabilities(context);
        // Wi-Fi that lacks the internet capability still yields false, because both conditions
        // must hold.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
