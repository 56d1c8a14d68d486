/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses,
 * returning the first one that qualifies.
 */
package com.aldano.sdk.utils;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AldaNoDeviceUtils {

    /**
     * 本机的第一个非回环 IPv4 地址, 没有时为空串.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address means IPv4, so IPv6 addresses are skipped along with
                    // loopback; an error while listing interfaces is logged and falls through to
                    // the empty string.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getIPAddress", e);
        }
        return "";
    }
}
