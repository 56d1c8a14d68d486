/*
 * Facade the game calls for install, registration and purchase reporting. Only gameReportSDKInit,
 * gameReportRegister and gameReportPurchase forward to NJTouTiaoSDKControl. initOaidSdk only logs,
 * and the lifecycle, permission, role and server hooks do nothing.
 */
package com.aldano.sdk.p.view.control;

import android.app.Application;

import com.aldano.sdk.utils.LogUtil;

/*****************************************************
 * 中间层上报sdk
 *
 *****************************************************/
public class NJGameReportSDKControl {

    /**
     * 厂商OAIDSDK初始化
     *
     * @param application
     */
    public static void initOaidSdk(Application application) {
        LogUtil.i("官包OAID SDK初始化");
    }

    public static void gameReportSDKInit(Application application) {
        NJTouTiaoSDKControl.initSDK(application);
    }

    public static void gameReportActive() {
    }

    public static void gameReportResume() {
    }

    public static void gameReportPause() {
    }

    /**
     * Empty; permission results are not passed on to any reporter.
     */
    public static void gameRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    public static void gameReportRegister(String loginChannel) {
        NJTouTiaoSDKControl.gameReportRegister(loginChannel);
    }

    /**
     * Logs all four arguments, then forwards them unchanged; NJQueryOrderTimeMonitor passes the
     * order number as both content name and content id.
     */
    public static void gameReportPurchase(String contentName, String contentID, String paymentChannel, String currencyAmount) {
        LogUtil.i("gameReportPurchase  contentName=" + contentName + "  contentID=" + contentID + " paymentChannel=" + paymentChannel + "  currencyAmount=" + currencyAmount);
        NJTouTiaoSDKControl.gameReportPurchase(contentName, contentID, paymentChannel, currencyAmount);
    }

    //创建角色不上报
    public static void gameCreatRole(String roleName) {
    }

    //角色升级不上报
    public static void gameRoleUpgrade(String roleLevel) {
    }

    //进入服务器不上报
    public static void gameEnterServer() {
    }

}
