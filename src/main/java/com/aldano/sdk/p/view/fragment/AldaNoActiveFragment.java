/*
 * Shows an activity web page over a transparent background inside the main activity. It reuses
 * AldaNoH5Fragment.loadPage for WebView setup and URL loading, and wires three page callbacks.
 * Closing pops this page on the UI thread. The other two forward to AldaNoActiveDialog to store
 * the page's do-not-show flag and to add the small popup entry.
 */
package com.aldano.sdk.p.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldano.sdk.dialog.AldaNoActiveDialog;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;

/**
 * 活动页 (透明背景, h5_url); 页面调用 activeClose 关闭, disPop / smallImgPop 与活动弹窗记录相同
 */
public class AldaNoActiveFragment extends AldaNoBaseFragment {
    private AldaNoMainActivity mActivity;
    private WebView nj_webivew;

    public static AldaNoActiveFragment newInstance(AldaNoMainActivity activity) {
        AldaNoActiveFragment fragment = new AldaNoActiveFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String h5_url = null;
        if (getArguments() != null) {
            // A missing argument bundle or key leaves h5_url null, and loadPage then loads
            // nothing.
            h5_url = getArguments().getString("h5_url");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_big_h5"), container, false);
        nj_webivew = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        // 透明背景
        nj_webivew.setBackgroundColor(Color.TRANSPARENT);
        AldaNoH5Fragment.loadPage(mActivity, nj_webivew, new NJWebViewCallBack() {
            @Override
            public void activeClose() {
                AldaNoH5Fragment.close(mActivity);
            }

            @Override
            public void disPop(boolean disPop) {
                // Passes the page's flag straight through, so it is stored the same way the
                // activity dialog stores it.
                AldaNoActiveDialog.saveDisPop(mActivity, disPop);
            }

            @Override
            public void showSmallActive() {
                AldaNoActiveDialog.addSmallPop(mActivity);
            }
        }, h5_url);
        return view;
    }
}
