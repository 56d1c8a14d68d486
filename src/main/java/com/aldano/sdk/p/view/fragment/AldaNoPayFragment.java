/*
 * Runs an order's checkout inside two WebViews. The visible page loads a signed payment-selection
 * URL built from the "PayParams" argument. When that page calls gotoPay through the "myFun"
 * bridge, the server reply either loads a scan-pay page in the same view (types 13 and 23) or
 * starts an H5 payment in a hidden WebView. That hidden view hands the user to an external app
 * through its URL scheme, or to the Alipay SDK interceptor. Results come back by bridge, SDK
 * callback or a delayed order query on resume. They are reported through AldaNoGameSDK.onResult,
 * usually followed by finishing the host activity. newInstance and arguments carrying "PayParams"
 * must both be in place before the view is created.
 */
package com.aldano.sdk.p.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.MyWebViewClient;
import com.aldano.sdk.p.view.control.NJGameReportSDKControl;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJPayNetUtils;
import com.aldano.sdk.p.view.control.NJPaymentType;
import com.aldano.sdk.p.view.control.NJQueryOrderTimeMonitor;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebView;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************************************************************************
 *description:支付界面
 **************************************************************************************************/
public class AldaNoPayFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Hidden WebView used only for H5 payments; initPay replaces it with a new instance on every
     * webViewPay call.
     */
    private WebView pay_webview;
    /**
     * Visible WebView from the layout; it shows the payment-selection page first and, for types 13
     * and 23, the scan-pay page.
     */
    private NJWebView nj_webivew;
    private ImageView nj_back;
    /**
     * Bridge object exposed to page JavaScript under the name "myFun"; its callbacks drive the
     * rest of the flow.
     */
    private NJWebViewInterface webViewInterface;
    private AldaNoMainActivity mActivity;
    /**
     * Set once by initWebView; the scan-pay branch builds its URL in a local variable of the same
     * name and leaves this field unchanged.
     */
    private String payInfoUrl; //sdk支付界面url
    private PayParams currentPayParams;
    /**
     * Written from "payment_type" in the payOrder reply; shouldOverrideUrlLoading and onResume
     * branch on it, and it holds 0 until such a reply arrives.
     */
    int paymentType;
    /**
     * Receives the payOrder reply requested by the bridge's gotoPay; created in initWebView, so
     * gotoPay must not fire before that.
     */
    private NJNetCallBackToUI callBackToUI;

    /** 结束当前界面 */
    private final NJNetCallBackToUI payCallBackToUI = new NJNetCallBackToUI() {
        @Override
        public void success(int code, String msgCallBack) {
            if (mActivity != null) {mActivity.finish();}
        }
        @Override
        public void fail(int code, String msgCallBack) {
            // On failure the same params are handed to the order-query monitor before the activity
            // closes.
            NJQueryOrderTimeMonitor.getInstance().startQueryOrderTimeTask(currentPayParams);
            if (mActivity != null) {mActivity.finish();}
        }
    };
    /**
     * 正在支付中：已拉起外部支付应用，支付结果无回调，回到本界面时需向服务器查询订单
     */
    private boolean isPaying = false;

    /**
     * mActivity is set here rather than from arguments; onCreateView resolves resources and
     * dialogs through it, so fragments created another way fail there.
     */
    public static AldaNoPayFragment newInstance(AldaNoMainActivity mActivityy) {
        AldaNoPayFragment njPayFragment = new AldaNoPayFragment();
        njPayFragment.mActivity = mActivityy;
        return njPayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "PayParams" entry must be present: initWebView dereferences currentPayParams without
        // a null check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentPayParams = (PayParams) arguments.getSerializable("PayParams");
        }
        // Layout and view ids are looked up by name at runtime through AldaNoResourceUtil instead
        // of generated R constants.
        View rootView = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_pay"), container, false);
        nj_webivew = rootView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_pay_webivew"));
        nj_back = rootView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_back.setOnClickListener(this);
        // Called after the views are bound, because initWebView configures nj_webivew and loads
        // the first URL into it.
        initWebView();
        return rootView;
    }

    @SuppressWarnings({"deprecation", "NullableProblems"})
    public void initWebView() {
        assert nj_webivew != null;
        WebSettings webSettings = nj_webivew.getSettings();

        /**设置WebView使是否可以访问本地文件,默认true,可以访问
         setAllowFileAccess():设置是否允许WebView使用File协议*/
        webSettings.setAllowFileAccess(true);


        /**
         * 设置滚动条的样式
         */
        nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        /**
         * setJavaScriptEnabled()
         * setUseWideViewPort() 将图片调整到适合webView大小
         */
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // API 21+ gets mixed-content compatibility mode plus a hardware layer, API 19–20 only a
        // hardware layer, API 11–18 a software layer, and older versions keep the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Chromium enabled 如果一个安全来源正在试图从一个来源加载资源，该来源是不安全的。
            // MIXED_CONTENT_ALWAYS_ALLOW: 允许从任何来源加载内容,即使起源是不安全的。
            //MIXED_CONTENT_COMPATIBILITY_MODE: 当涉及到被动加载的内容时，WebView将尝试浏览器的兼容性模式。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            //硬件加速器的使用
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //nj_sdk的网页回调
        callBackToUI = new NJNetCallBackToUI() {
            @Override
            public void success(int codeCallBack, String msgCallBack) {
                mActivity.hideProgressDialog();

                if (codeCallBack == 200) {
                    try {
                        //判断支付参数
                        JSONObject payJsonObject = new JSONObject(msgCallBack);
                        // getString throws when "params" is absent; the catch below only prints
                        // the trace, leaving the user on the selection page.
                        String pay_url = payJsonObject.getString("params");
                        paymentType = payJsonObject.optInt("payment_type");


                        //13、23为扫码支付，其余走H5支付
                        if (paymentType != 13 && paymentType != 23) {
                            webViewPay(pay_url, paymentType);
                        } else {
                            //扫码支付需要本地拼接参数加载sdk中的中间跳转界面
                            String native_url = payJsonObject.optString("native_url");
                            String order_no = payJsonObject.optString("orderno");
                            StringBuilder stringBuilder = new StringBuilder();
                            //要向http请求提交必须的通用参数
                            NJHttpUtil njHttpUtil = NJHttpUtil.getInstance();
                            // The base params are cleaned and signed first; native_url, order_no
                            // and payment_type are put into the returned map afterwards, so they
                            // are absent from what sortMD5Sign received.
                            Map<String, Object> headParamsMap = new HashMap<>();
                            //添加基础公共参数
                            headParamsMap = njHttpUtil.appendBaseParams(headParamsMap);
                            //Md5Sign前需要清除所有为null的属性
                            headParamsMap = njHttpUtil.clearEmptyParam(headParamsMap);
                            //Md5sign签名
                            headParamsMap = njHttpUtil.sortMD5Sign(headParamsMap);

                            headParamsMap.put("native_url", native_url);
                            headParamsMap.put("order_no", order_no);
                            headParamsMap.put("payment_type", paymentType);
                            Set<Map.Entry<String, Object>> entrySet = headParamsMap.entrySet();
                            // Each pair with a non-empty key becomes key=encoded-value&.
                            // String.valueOf turns a null value into "null". Example: {a=1, b="x
                            // y"} gives "a=1&b=x%20y&" before the trailing '&' is cut. Pair order
                            // is whatever the returned map iterates.
                            for (Map.Entry<String, Object> entry : entrySet) {
                                String key = entry.getKey();
                                Object value = entry.getValue();
                                if (!TextUtils.isEmpty(key)) {
                                    stringBuilder.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
                                }
                            }
                            // Removes the trailing '&'. This needs at least one appended pair,
                            // since deleteCharAt(-1) on an empty builder throws
                            // StringIndexOutOfBoundsException.
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                            String payInfoUrl = pay_url + "?" + stringBuilder.toString();
                            LogUtil.d("调起扫码支付界面 payInfoUrl= " + payInfoUrl);
                            nj_webivew.loadUrl(payInfoUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(int codeCallBack, String msgCallBack) {
                // A failed payOrder request only clears the dialog; the selection page stays
                // loaded so the user can pick again.
                mActivity.hideProgressDialog();
            }
        };

        nj_webivew.setWebViewClient(new MyWebViewClient());
        webViewInterface = new NJWebViewInterface(getActivity(),new NJWebViewCallBack() {
            @Override
            public void gotoPay(String orderNo, String payType) {
                mActivity.showProgressDialog(false);
                NJPayNetUtils.payOrder(orderNo, payType + "", callBackToUI);
            }
            @Override
            public void payResult(String orderNo, int payResult) {
                if (payResult == 1) {
                    queryOrderForService(currentPayParams, payCallBackToUI);
                }
            }
            @Override
            public void closePayDoneView() {
                // Leaves through the activity's back handling rather than finish(), so the same
                // exit path as the back button is taken.
                mActivity.onBackPressed();
            }
        });
        // Page scripts call the bridge as window.myFun; the name must match what the loaded pages
        // use.
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");

        // Selection-page query: order_no and the device IP plus the shared base params, with empty
        // entries removed and then signed; all of them go into the URL.
        NJHttpUtil njHttpUtil = NJHttpUtil.getInstance();
        Map<String, Object> cloneParams = new HashMap<>();
        cloneParams.put("order_no", currentPayParams.getOrder_no());
        cloneParams.put("user_ip", AldaNoDeviceUtils.getIPAddress(AldaNoGameSDK.getInstance().getApplication()));
        //添加基础公共参数
        cloneParams = njHttpUtil.appendBaseParams(cloneParams);
        //清除所有为null的属性
        cloneParams = njHttpUtil.clearEmptyParam(cloneParams);

        //Md5sign签名
        cloneParams = njHttpUtil.sortMD5Sign(cloneParams);

        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = cloneParams.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                stringBuilder.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // The query string is appended with '?', so getPay_url() is expected to carry no query of
        // its own.
        payInfoUrl = currentPayParams.getPay_url() + "?" + stringBuilder.toString();
        LogUtil.d("调起支付方式界面 payInfoUrl= " + payInfoUrl);
        nj_webivew.loadUrl(payInfoUrl);
    }


    /**
     * H5支付
     */
    private void webViewPay(String payinfo, int paymentType) {
        if (paymentType == NJPaymentType.nj_pay_wx_h5 && !DefaultSDKHandler.getInstance().isWXAppInstalled()) {
            mActivity.hideProgressDialog();
            AldaNoToast.showToastCustom(getActivity(), 1, "检测到您的手机未安装微信，请先下载微信", 3000);
        } else {
            initPay();
            LogUtil.d("支付订单的URL：" + payinfo);
            // Cleared before loading so that only a later scheme launch in
            // shouldOverrideUrlLoading marks the order as awaiting a server check.
            isPaying = false;
            if (paymentType == NJPaymentType.nj_pay_wx_h5) {
                Map<String, String> extraHeaders = new HashMap<>();
                // Only WX H5 loads send an explicit Referer header; other types load the URL
                // plainly.
                extraHeaders.put("Referer", "https://paycenter.example");
                pay_webview.loadUrl(payinfo, extraHeaders);
            } else {
                pay_webview.loadUrl(payinfo);
            }
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressWarnings("deprecation")
    public void initPay() {
        pay_webview = new WebView(getActivity());
        pay_webview.setVisibility(View.GONE);
        WebSettings webSettings = pay_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置字符编码。
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true); //设置WebView是否支持使用屏幕控件或手势进行缩放
        // LOAD_NO_CACHE makes each pay attempt fetch the pay pages from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        pay_webview.setWebChromeClient(new WebChromeClient());
        pay_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("WebViewClient  onPageStarted  url :" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("WebViewClient  onPageFinished  url :" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page with a certificate error, so such a pay
                // page never reaches shouldOverrideUrlLoading's later redirects.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("WebViewClient  url :" + url);
                boolean isOverrideUrlLoading = false;
                //支付宝支付
                if (paymentType == NJPaymentType.nj_pay_ali_h5) {
                    isOverrideUrlLoading = true;
                    if (url.startsWith("http") || url.startsWith("https")) {//https、http
                        LogUtil.i("支付宝  h5  支付  http or https");
                        PayTask task = new PayTask(getActivity());
                        // The SDK either handles the URL and later calls onPayResult, or returns
                        // false, in which case the URL is loaded manually. The manual load is
                        // needed because this method returns true.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                final String resultCode = result.getResultCode();
                                // Only "9000" defers to the server order query. "8000" and "5000"
                                // report CODE_PAY_SUCCESS, "6001" CODE_PAY_CANCEL, and all other
                                // codes CODE_PAY_FAIL, each then finishing the activity.
                                if (TextUtils.equals(resultCode, "9000")) {
                                    queryOrderForService(currentPayParams, payCallBackToUI);
                                } else if (TextUtils.equals(resultCode, "8000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_SUCCESS, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  订单正在处理中"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(resultCode, "4000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  订单支付失败"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(resultCode, "5000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_SUCCESS, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  重复请求"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(resultCode, "6001")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_CANCEL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  支付取消"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(resultCode, "6002")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  网络异常，支付失败"));
                                    mActivity.finish();
                                } else {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "明日世界官方渠道  支付失败，请重试"));
                                    mActivity.finish();
                                }
                            }
                        });
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {//alipays
                        LogUtil.i("支付宝  h5  支付  alipay or alipays");
                        mActivity.hideProgressDialog();
                        Intent intentAli = new Intent();
                        intentAli.setAction(Intent.ACTION_VIEW);
                        intentAli.setData(Uri.parse(url));
                        startActivity(intentAli);
                        // Marks the hand-off so that onResume, when the user comes back from the
                        // external app, queries the server for the order state.
                        isPaying = true;
                    }
                } else if (paymentType == NJPaymentType.nj_pay_wx_h5) {    //微信H5
                    LogUtil.i("微信  h5  支付  ");
                    // Other URLs met during the WX flow return false and load normally in the
                    // hidden view.
                    if (url.startsWith("weixin://wap/pay?")) {
                        mActivity.hideProgressDialog();
                        Intent intentWX = new Intent();
                        intentWX.setAction(Intent.ACTION_VIEW);
                        intentWX.setData(Uri.parse(url));
                        startActivity(intentWX);
                        isPaying = true;
                        isOverrideUrlLoading = true;
                    }
                }
                return isOverrideUrlLoading;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back image is wired to this listener; clicks from any other view are ignored.
        if (v == nj_back) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        LogUtil.i("AldaNoPayFragment  onResume");
        super.onResume();
        //H5微信和支付宝模式
        if (paymentType == NJPaymentType.nj_pay_wx_h5 || paymentType == NJPaymentType.nj_pay_ali_h5) {
            //已拉起外部支付应用，返回当前应用时无回调
            if (isPaying){
                // The Handler binds to the looper of the calling thread, which is the main thread
                // during onResume; the 1500 ms delay comes before the server query.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //检查服务器订单状态，
                        queryOrderForService(currentPayParams, payCallBackToUI);
                    }
                }, 1500);
            }
        }
    }

    /**
     * 向服务器查询订单
     *
     * @param njNetCallBackToUI 查询结果回调
     */
    public void queryOrderForService(final PayParams payParams, final NJNetCallBackToUI njNetCallBackToUI) {
        LogUtil.i("向服务器轮询订单请求");
        if (payParams == null) {
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson("111", "明日世界官方渠道  支付操作已完成"));
            return;
        }
        Map<String, Object> cloneParams = new HashMap<>();
        cloneParams.put("order_no", payParams.getOrder_no());
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_ORDERORDER, cloneParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // An empty body and the literal text "null" both take the fail path below.
                    if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, "null")) {
                        JSONObject payJsonObject = new JSONObject(json);
                        int order_status = payJsonObject.optInt("order_status");
                        int is_first = payJsonObject.optInt("is_first");
                        // getBoolean throws when allow_report is absent, so such a reply goes to
                        // the catch and reports failure whatever its order_status.
                        boolean allow_report = payJsonObject.getBoolean("allow_report");
                        // Statuses 3, 4 and 6 are the only ones this code treats as paid; each
                        // other status fails.
                        if (order_status == 3 || order_status == 4 || order_status == 6) {
                            LogUtil.i("充值成功 服务器订单状态  order_status：" + order_status + " is_first = " + is_first + " allow_report" + allow_report);
                            if (allow_report) {
                                //进行订单统计上报
                                NJGameReportSDKControl.gameReportPurchase(payParams.getOrder_no(), payParams.getOrder_no(), "aldano", payParams.getAmount());
                            }

                            // The callback runs before onResult; with payCallBackToUI this
                            // finishes the activity before the success result is sent.
                            njNetCallBackToUI.success(200, " 服务器轮询订单状态成功");
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_SUCCESS, CommonUtils.payResultJson(payParams.getOrder_no(), "明日世界官方渠道  支付操作已完成"));
                            return;
                        } else {
                            njNetCallBackToUI.fail(201, " 服务器轮询订单状态失败");
                        }
                    } else {
                        njNetCallBackToUI.fail(201, " 服务器轮询订单状态失败");
                    }
                } catch (JSONException e) {
                    njNetCallBackToUI.fail(201, " 服务器轮询订单状态失败");
                }
                // Reached by every non-paid path in onSuccess (other status, empty reply, JSON
                // error), each after njNetCallBackToUI.fail.
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(), "明日世界官方渠道  支付操作失败"));
            }

            @Override
            public void onFail(int code, String message) {
                // A transport failure has the same outcome as an unpaid status: the fail callback,
                // then CODE_PAY_FAIL.
                njNetCallBackToUI.fail(201, " 服务器轮询订单状态失败");
                 AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(), "明日世界官方渠道  支付操作失败"));
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    @Override
    public boolean onBackPressed() {
        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL,CommonUtils.payResultJson(currentPayParams!=null?currentPayParams.getOrder_no():"","明日世界官方渠道  支付界面取消"));
        return super.onBackPressed();
    }
}
