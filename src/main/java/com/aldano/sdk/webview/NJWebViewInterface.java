/*
 * Bridges JavaScript in an SDK web page to native code. An instance wraps an Activity and an
 * NJWebViewCallBack, and each @JavascriptInterface method logs the call and forwards it to the
 * matching callback method, converting arguments where needed. getUserInfo is the one method that
 * returns data to the page: a JSON string of device, channel and stored user fields. openLink is a
 * static helper that sends a clicked link either to this WebView or to an external app, depending
 * on its host.
 */
package com.aldano.sdk.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;

public class NJWebViewInterface {
    private Activity mContext;
    private NJWebViewCallBack webViewCallBack;

    public NJWebViewInterface( Activity activity ,NJWebViewCallBack webViewCallBack) {
        this.mContext = activity;
        this.webViewCallBack =webViewCallBack;
    }

    /**
     * The WebView runs these methods on its own background thread, not the UI thread, so callback
     * implementations that touch views need to post to the UI thread.
     */
    @JavascriptInterface
    public void activeClose() {
        LogUtil.d("JS activeClose()");
        webViewCallBack.activeClose();
    }

    @JavascriptInterface
    public void closePayDoneView() {
        webViewCallBack.closePayDoneView();
        LogUtil.d("JS closePayDoneView()");
    }

    @JavascriptInterface
    public void closeWindow() {
        LogUtil.d("JS closeWindow()");
        webViewCallBack.closeWindow();
    }

    @JavascriptInterface
    public void communityClose() {
        LogUtil.d("JS communityClose()");
        webViewCallBack.communityClose();
    }

    @JavascriptInterface
    public void disPop(String disPop) {
        LogUtil.d("JS disTips()" + disPop);
        // Any value other than "0", including "" or "1", maps to true. A null argument throws
        // NullPointerException here.
        webViewCallBack.disPop(disPop.equals("0") ? false : true);

    }

    @JavascriptInterface
    public void getH5Url(String url) {
        LogUtil.d("JS getH5Url()");
        webViewCallBack.getH5Url(url);

    }

    @JavascriptInterface
    public void getPermission() {
        LogUtil.d("JS getPermission");
        webViewCallBack.getPermission();
    }

    /**
     * The current user comes from LocalUserBuffer, which returns an empty model when none is
     * stored, so user fields can be null. Gson leaves out null map values by default, so those
     * keys are absent from the JSON rather than set to null.
     */
    @JavascriptInterface
    public String getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getDevice_id());
        map.put("devicename", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName());
        map.put("bundleid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getPackageName());
        // Version name, version code, os and type are fixed values and are not read from the
        // package.
        map.put("versionname", "1.0.0");
        map.put("versioncode", 1);
        map.put("vendor", android.os.Build.MANUFACTURER);
        map.put("channel", AldaNoGameSDK.getInstance().getChannelId());
        map.put("subchannel", AldaNoGameSDK.getInstance().getSubChannel());
        map.put("os", "1");
        map.put("screenpx", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getScreenpx());
        map.put("nettype",AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getNettype());
        map.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
        map.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getMid());
        map.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
        map.put("actoken", LocalUserBuffer.getInstance().getUserInfo().getActoken());
        map.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
        map.put("username", LocalUserBuffer.getInstance().getUserInfo().getUsername());
        map.put("nikename", LocalUserBuffer.getInstance().getUserInfo().getNickname());
        map.put("mobile", LocalUserBuffer.getInstance().getUserInfo().getMobile());
        // The status bar height comes from CommonUtils in dp, computed against the wrapped
        // Activity.
        map.put("windowheight", CommonUtils.getStatusBarHeightDp(mContext));
        map.put("type", "sdk");
        String strUserInfo = new Gson().toJson(map);
        LogUtil.d("JS 回调 获取用户信息");
        return strUserInfo;
    }
    /**
     * These hold the arguments of the most recent gotoPay call. They are written before the
     * callback runs and stay set until the next call.
     */
    public String order_no;
    public String payment_type;
    @JavascriptInterface
    public void gotoPay(String orderNo, String paymentType) {
        LogUtil.d("JS 支付界面 返回支付参数：order_no = " + orderNo + " payment_type = " + paymentType);
        order_no = orderNo;
        payment_type = paymentType;
        webViewCallBack.gotoPay(orderNo,paymentType);

    }

    @JavascriptInterface
    public void logoutClose() {
        LogUtil.d("JS logoutClose()");
        webViewCallBack.logoutClose();

    }

    @JavascriptInterface
    public void noticeClose() {
        LogUtil.d("JS noticeClose()");
        webViewCallBack.noticeClose();
    }

    @JavascriptInterface
    public void payResult(String orderNo, int payResult) {
        LogUtil.d("JS 回调 payResult  order_no = " + orderNo + " payResult = " + payResult);
        webViewCallBack.payResult(orderNo,payResult);
    }

    @JavascriptInterface
    public void showShareView(String shareTitle, String shareContent, String shareUrl) {
        webViewCallBack.shareDialog(shareTitle,shareContent,shareUrl);

    }

    @JavascriptInterface
    public void smallImgPop() {
        LogUtil.d("JS smallImgPop()");
        webViewCallBack.showSmallActive();

    }

    /**
     * 页面中的链接: 与页面 pageUrl 同一站点的在本 WebView (带 myFun) 中加载, 其它站点交给浏览器
     */
    public static void openLink(WebView view, String pageUrl, String url) {
        // Hosts are compared exactly, so a subdomain of the page's host counts as another site. If
        // neither URL has a host, TextUtils.equals treats the two nulls as equal and the link
        // loads in place.
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // When no app can handle the URL, the link is dropped and only logged.
                LogUtil.e("openLink " + url, e);
            }
        }
    }

}
