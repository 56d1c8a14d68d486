/*
 * Process-wide singleton that shows a full-page WebView dialog for an activity URL. show stores
 * the URL, then on the UI thread drops any showing dialog and builds a new one whose WebView loads
 * that URL. Page script calls back through a JavaScript interface that can close the dialog, mark
 * today's large popup as disabled, or count a small popup. The two daily markers live in shared
 * preferences under date-stamped keys, so each new day starts with no flag and a count of zero.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.AldaNoSharedPUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动弹窗: 网页关闭弹窗 (activeClose), disPop / smallImgPop 记录当天的大图标记和小图次数,
 * NJUserConfigUtils.gotoShowActive 按这两个值决定是否弹出
 */
public class AldaNoActiveDialog {
    static AldaNoActiveDialog _INSTANCE;
    private Dialog njCustomDialog;
    private WebView nj_webivew;
    private Activity mContext;
    private String h5_url;

    public static synchronized AldaNoActiveDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AldaNoActiveDialog();
        }
        return _INSTANCE;
    }

    private Dialog generateDialogRegisterEvents(Activity activity) {
        // Reassigned on every build, so the JavaScript callbacks and resource lookups use the
        // activity of the latest show.
        mContext = activity;
        njCustomDialog = AldaNoDialogUtil.getCustomDialog(mContext, AldaNoResourceUtil.getLayout(mContext, "nj_fragment_big_h5"));
        nj_webivew = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "nj_webivew"));
        // Must run after the WebView is found; it reads h5_url, which show sets before posting
        // this work.
        initWebView();
        return njCustomDialog;
    }

    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }

    private void initWebView() {
        // 透明背景
        nj_webivew.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = nj_webivew.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, http resources inside an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        nj_webivew.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handed to openLink along with the dialog's start URL;
                // returning true stops the WebView from loading it itself.
                NJWebViewInterface.openLink(view, h5_url, url);
                return true;
            }
        });
        nj_webivew.addJavascriptInterface(new NJWebViewInterface(mContext, new NJWebViewCallBack() {
            @Override
            public void activeClose() {
                dismissDialog();
            }

            @Override
            public void disPop(boolean disPop) {
                saveDisPop(mContext, disPop);
            }

            @Override
            public void showSmallActive() {
                addSmallPop(mContext);
            }
        }), "myFun");//注入js接口
        nj_webivew.loadUrl(h5_url);
        LogUtil.i("active h5_url:" + h5_url);
    }

    private static String today() {
        // Uses the device's default time zone, so the day rolls over at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 今天是否不再弹出大图 (big_yyyy-MM-dd)
     */
    public static void saveDisPop(Context context, boolean disPop) {
        AldaNoSharedPUtils.putBoolean(context, "big_" + today(), disPop);
    }

    /**
     * 今天小图弹出次数 +1 (small_yyyy-MM-dd)
     */
    public static void addSmallPop(Context context) {
        String key = "small_" + today();
        // Read, add one, write back, with a default of 0: the first call of a day stores 1 and a
        // third call stores 3.
        AldaNoSharedPUtils.putInt(context, key, AldaNoSharedPUtils.getInt(context, key, 0) + 1);
    }

    public void show(final Activity activity, String url) {
        h5_url = url;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still showing is dismissed before a new one is built, so only the
                // newest is kept.
                if (njCustomDialog != null && njCustomDialog.isShowing()) {
                    njCustomDialog.dismiss();
                    njCustomDialog = null;
                }
                njCustomDialog = generateDialogRegisterEvents(activity);
                njCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first back event is handled and key repeats are ignored; when
                        // the page has history it goes back and consumes the key, otherwise false
                        // lets the dialog's own back handling run.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (nj_webivew != null && !nj_webivew.canGoBack()) {
                                return false;
                            }
                            nj_webivew.goBack();
                            return true;
                        }
                        return false;
                    }
                });
                njCustomDialog.show();
            }
        });
    }
}
