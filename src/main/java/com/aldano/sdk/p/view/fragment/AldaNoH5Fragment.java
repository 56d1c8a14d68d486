/*
 * Displays a titled web page with a back button, and holds the static WebView setup and close
 * helpers that the activity page also uses. onCreateView reads h5_url and h5_title from the
 * arguments and hands the WebView to loadPage. loadPage enables JavaScript and DOM storage, routes
 * every link through NJWebViewInterface.openLink, exposes that interface to the page as myFun, and
 * loads the URL. The page's closeWindow callback comes back through close, which posts a back
 * press to the UI thread.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

/**
 * H5 页面 (h5_url, h5_title), 返回关闭
 */
public class AldaNoH5Fragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private ImageView mIVBack;
    private TextView tv_title;
    private WebView nj_webivew;

    public static AldaNoH5Fragment newInstance(AldaNoMainActivity activity) {
        AldaNoH5Fragment fragment = new AldaNoH5Fragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String h5_url = null;
        String h5_title = null;
        if (getArguments() != null) {
            h5_url = getArguments().getString("h5_url");
            h5_title = getArguments().getString("h5_title");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_h5"), container, false);
        mIVBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        tv_title = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_title"));
        nj_webivew = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        // Without a title argument, the layout's default title stays.
        if (!TextUtils.isEmpty(h5_title)) {
            tv_title.setText(h5_title);
        }
        mIVBack.setOnClickListener(this);

        loadPage(mActivity, nj_webivew, new NJWebViewCallBack() {
            @Override
            public void closeWindow() {
                close(mActivity);
            }
        }, h5_url);
        return view;
    }

    /**
     * 网页设置: 本站的页面内跳转留在本页 (其它站点交给浏览器), 注入 js 接口 myFun, 再加载 h5_url
     */
    static void loadPage(AldaNoMainActivity activity, WebView webView, NJWebViewCallBack callBack, String h5_url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Together with overview mode, this lays out a wide page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // h5_url is the page first opened; it is passed along so openLink can compare each
                // new link against it.
                NJWebViewInterface.openLink(view, h5_url, url);
                // Returning true for every URL means the WebView never navigates on its own, so
                // where a link opens is decided by openLink alone.
                return true;
            }
        });
        // The page reaches the callbacks through the object named myFun, so renaming it breaks the
        // page's calls.
        webView.addJavascriptInterface(new NJWebViewInterface(activity, callBack), "myFun");//注入js接口
        LogUtil.i("h5_url:" + h5_url);
        // A null or empty URL leaves the WebView configured but blank.
        if (!TextUtils.isEmpty(h5_url)) {
            webView.loadUrl(h5_url);
        }
    }

    /**
     * 页面(js 线程)要求关闭: 在主线程返回
     */
    static void close(final AldaNoMainActivity activity) {
        // Methods called from JavaScript run off the main thread, so the back press is posted to
        // the UI thread rather than run directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mIVBack) {
            mActivity.onBackPressed();
        }
    }
}
