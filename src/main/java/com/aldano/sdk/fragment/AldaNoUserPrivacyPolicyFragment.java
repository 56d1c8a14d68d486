/*
 * Two-tab page that shows either the user agreement or the privacy policy in one WebView. Tapping
 * a tab reloads the WebView with the matching NJHttpConstant URL and recolours the tabs, and the
 * back button defers to the host activity. It opens on the agreement tab.
 */
package com.aldano.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.LogUtil;

/**
 * 用户协议 / 隐私政策页面, 返回键关闭.
 */
public class AldaNoUserPrivacyPolicyFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoBaseActivity mActivity;
    private ImageView mBackBtn;
    private TextView mAgreementTab;
    private TextView mPolicyTab;
    private WebView mWebView;

    public static AldaNoUserPrivacyPolicyFragment newInstance(AldaNoBaseActivity activity) {
        AldaNoUserPrivacyPolicyFragment fragment = new AldaNoUserPrivacyPolicyFragment();
        // onCreateView resolves every resource through this activity, so the fragment is made
        // through this factory, which sets it before the view is built.
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_privacy_policy"), container, false);
        mBackBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        mAgreementTab = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_user_agreement_tab"));
        mPolicyTab = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_privacy_policy_tab"));
        mWebView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_privacy_webview"));
        // With a WebViewClient set, links inside the page load in this WebView instead of leaving
        // for another app.
        mWebView.setWebViewClient(new WebViewClient());
        mBackBtn.setOnClickListener(this);
        mAgreementTab.setOnClickListener(this);
        mPolicyTab.setOnClickListener(this);
        showPage(true);
        return view;
    }

    /**
     * @param agreement true 用户协议, false 隐私政策
     */
    private void showPage(boolean agreement) {
        String url = agreement ? NJHttpConstant.HTTP_USER_AGREEMENT : NJHttpConstant.HTTP_PRIVACY_POLICY;
        LogUtil.i("AldaNoUserPrivacyPolicyFragment  url = " + url);
        // The shown tab's label is black and the other one gray, so the colours track the loaded
        // page.
        mAgreementTab.setTextColor(agreement ? Color.BLACK : Color.GRAY);
        mPolicyTab.setTextColor(agreement ? Color.GRAY : Color.BLACK);
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            // Closing goes through the activity, so it gets the same handling as the system back
            // key.
            mActivity.onBackPressed();
        } else if (v == mAgreementTab) {
            showPage(true);
        } else if (v == mPolicyTab) {
            showPage(false);
        }
    }
}
