/*
 * Resolves resources by name through Resources.getIdentifier; each public method only fixes the
 * resource type, such as layout, id or color.
 */
package com.aldano.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id, 找不到时为 0.
 */
public class AldaNoResourceUtil {

    private static int get(Context context, String name, String type) {
        // The context's package name is used, so the resources must be packaged into the host app
        // itself; a name that exists only in another package is not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getString(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawable(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getStyle(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        return get(context, name, "color");
    }
}
