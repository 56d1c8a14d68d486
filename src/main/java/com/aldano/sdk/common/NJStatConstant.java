/*
 * String act names for stat reports, grouped into app lifecycle events, sdkapi_ server call
 * events, a ui_ page event and a game data update; as compile-time constants their values are
 * copied into any code compiled against them.
 */
package com.aldano.sdk.common;

/**
 * 统计上报的 act 名称
 */
public class NJStatConstant {
    public static final String ACT_APP_ACTIVE = "app_active";
    public static final String ACT_APP_START = "app_start";
    public static final String ACT_PUSH_TOKEN = "push_token";

    public static final String ACT_SDKAPI_ACCOUNTREG = "sdkapi_accountreg";
    public static final String ACT_SDKAPI_MOBILEREG = "sdkapi_mobilereg";
    public static final String ACT_SDKAPI_LOGIN = "sdkapi_login";
    public static final String ACT_SDKAPI_THIRDLOGIN = "sdkapi_thirdlogin";
    public static final String ACT_SDKAPI_AUTOLOGIN = "sdkapi_autologin";
    public static final String ACT_SDKAPI_SENDAUTHCODE = "sdkapi_sendauthcode";

    public static final String ACT_UI_ACCOUNTREG = "ui_accountreg";

    public static final String ACT_GAMEDATA_UPDATE = "gamedata_update";
}
