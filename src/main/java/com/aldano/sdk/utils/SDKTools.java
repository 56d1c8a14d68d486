/*
 * Reads one value from the app's manifest meta-data and returns it as a string.
 */
package com.aldano.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKTools {

    /**
     * 读取 application 下的 meta-data, 没有时为 null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The Bundle value is read as an Object and turned into text with String.valueOf, so
            // numeric meta-data such as 123 comes back as the string 123.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaData " + key, e);
        }
        return null;
    }
}
