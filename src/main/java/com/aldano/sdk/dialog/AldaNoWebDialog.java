/*
 * Shows a web page in a dialog that has an optional title and a back button, built from the
 * "nj_dialog_h5_view" layout. show stores the URL and title, then on the UI thread replaces any
 * visible dialog with a new one. The title view is filled only when the title is non-empty, and
 * initWebView configures the WebView and loads the URL. Links go through
 * NJWebViewInterface.openLink. The "myFun" bridge's noticeClose and activeClose both close the
 * dialog. The back button closes it too, first starting the NJQuestionTimeMonitor task when the
 * title is "问卷调查"; the hardware back key steps through page history instead.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.NJQuestionTimeMonitor;

public class AldaNoWebDialog extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Created lazily by getInstance and shared, including by AldaNoNoticeDialog, so a new show
     * replaces whatever this dialog was showing.
     */
    static AldaNoWebDialog _INSTANCE;
    private Activity mContext;
    private Dialog njCustomDialog;
    private WebView nj_webivew;
    private String h5_url;
    private NJWebViewInterface webViewInterface;
    /**
     * Set by show before the dialog is built. It decides whether the title view is filled and
     * whether closing starts the question timer.
     */
    private String title;
    private TextView tv_title;
    private ImageView nj_back;

    /**
     * Overwrites the view fields and loads h5_url through initWebView, so show must store the URL
     * and title before calling this.
     */
    private Dialog generateDialogRegisterEvents(Activity activity) {
        mContext = activity;
        njCustomDialog = AldaNoDialogUtil.getCustomDialog(mContext, AldaNoResourceUtil.getLayout(mContext, "nj_dialog_h5_view"));
        nj_webivew = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "nj_webivew"));
        nj_back = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "nj_back"));
        tv_title = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "tv_title"));
        // For a null or empty title the title view's visibility is left as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        // The back button is routed to this class's onClick.
        nj_back.setOnClickListener(this);
        initWebView();
        return njCustomDialog;
    }

    public static synchronized AldaNoWebDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AldaNoWebDialog();
        }
        return _INSTANCE;
    }

    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }

    /**
     * Requires nj_webivew to be the inflated WebView; it ends by loading h5_url.
     */
    public void initWebView() {
        // 透明背景
        nj_webivew.setBackgroundColor(Color.TRANSPARENT);
        nj_webivew.getBackground().setAlpha(0);
        WebSettings webSettings = nj_webivew.getSettings();
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        nj_webivew.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // This hardware layer is set on every version, and the branch below switches to a software
        // layer on API 11–18.
        nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);       //启用地理定位

        // https 页面中的 http 内容不加载 (Mixed Content, Android 5.0 以上的默认)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and up also block http resources on https pages; API 19–20 keep the hardware
            // layer; API 11–18 use software; older versions keep the hardware layer set above.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);//5.0以上开启硬件加速
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT
                < Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        nj_webivew.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    // Cancelling drops the load on any certificate error, so such pages never
                    // display.
                    handler.cancel();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // An "https" URL already matches the first test; non-http URLs return null, which
                // lets the WebView load them itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every page navigation goes to openLink with the dialog's URL and the target;
                // returning true stops the WebView from loading it directly.
                NJWebViewInterface.openLink(view, h5_url, url);
                return true;
            }
        });
        // Both close callbacks dismiss this dialog; callbacks not overridden here keep
        // NJWebViewCallBack's own behaviour.
        webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {
            @Override
            public void noticeClose() {
                dismissDialog();
            }

            @Override
            public void activeClose() {
                dismissDialog();
            }
        });
        // Page scripts call webViewInterface under the name "myFun".
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");//注入js接口
        nj_webivew.loadUrl(h5_url);
        LogUtil.i("h5_url:" + h5_url);
    }


    @Override
    public void onClick(View v) {
        // The question timer starts only when the dialog is closed through the back button with
        // this exact title; closing through the bridge or the back key does not start it.
        if ("问卷调查".equals(title)) {
            NJQuestionTimeMonitor.getInstance().startQuestionTimeTask();
        }
        dismissDialog();
    }

    public void show(final Activity activity, String url, String title) {
        // Both values are stored on the caller's thread, before the UI work that reads them is
        // posted.
        h5_url = url;
        this.title = title;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog already showing is dismissed and replaced, so repeated calls show only
                // the latest page.
                if (njCustomDialog != null && njCustomDialog.isShowing()) {
                    LogUtil.e("njCustomDialog is showing ");
                    njCustomDialog.dismiss();
                    njCustomDialog = null;
                }
                njCustomDialog = generateDialogRegisterEvents(activity);
                if (njCustomDialog == null) {
                    LogUtil.e("The update dialog target is null!");
                    return;
                }
                njCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean result = false;
                        // Only events with repeat count 0 count. While the page has history, the
                        // WebView goes back and the event is consumed; with no history, false lets
                        // the dialog handle back itself.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            result = true;
                            if (nj_webivew != null && !nj_webivew.canGoBack()) {
                                return false;
                            }
                            nj_webivew.goBack();
                        }
                        return result;
                    }
                });
                njCustomDialog.show();
            }
        });
    }


}
