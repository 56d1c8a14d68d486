/*
 * Declares only constants: two int orientation codes and fifteen string key names, with no logic
 * of its own.
 */
package com.aldano.sdk.common;

public class AldaNoConstant {
    /**
     * Landscape is 1 and portrait is 2 here, unlike android Configuration.ORIENTATION_* where
     * portrait is 1 and landscape is 2, so the two sets cannot be compared directly.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;//   横屏
    public static final int ORIENTATION_PORTRAIT = 2;//  竖屏

    public static final String KEY_IS_LANDSCAPE = "nj_landscape";
    public static final String KEY_ORIENTATION = "nj_orientation";
    public static final String KEY_PUBKEY = "nj_pubkey";
    public static final String KEY_SECKEY = "nj_secKey";
    public static final String KEY_CHANNEL_ID = "nj_channel_id";
    public static final String KEY_SUBCHANNEL = "nj_subchannel";
    /**
     * KEY_QQSERVICE and KEY_PUSH lack the nj_ prefix; only the string value is what any lookup
     * matches.
     */
    public static final String KEY_QQSERVICE = "qqservice";
    public static final String KEY_IS_DEBUG = "nj_isDebug";
    public static final String KEY_NJ_XIAOMI_APPID = "nj_xiaomi_appid";
    public static final String KEY_NJ_XIAOMI_APPKEY = "nj_xiaomi_appkey";
    public static final String KEY_NJ_OPPO_APPID = "nj_oppo_appid";
    public static final String KEY_NJ_OPPO_APPKEY = "nj_oppo_appkey";
    public static final String KEY_NJ_MEIZU_APPID = "nj_meizu_appid";
    public static final String KEY_NJ_MEIZU_APPKEY = "nj_meizu_appkey";
    public static final String KEY_PUSH = "KEY_PUSH";

}
