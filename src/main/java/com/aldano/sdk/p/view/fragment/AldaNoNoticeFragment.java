/*
 * Shows a notice page in a WebView with a transparent background and hands loading to
 * AldaNoH5Fragment.loadPage, overriding only noticeClose, which closes through
 * AldaNoH5Fragment.close. The host activity comes from newInstance.
 */
package com.aldano.sdk.p.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.NoticeInfo;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;

/**
 * 公告页 (透明背景), h5_url 为空时用用户中心配置的公告; 页面调用 noticeClose 关闭
 */
public class AldaNoNoticeFragment extends AldaNoBaseFragment {
    private AldaNoMainActivity mActivity;
    private WebView nj_webivew;

    public static AldaNoNoticeFragment newInstance(AldaNoMainActivity activity) {
        AldaNoNoticeFragment fragment = new AldaNoNoticeFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String h5_url = null;
        if (getArguments() != null) {
            h5_url = getArguments().getString("h5_url");
        }
        // getAccountCenterConfigData is used without a null check, so the account-center config
        // must be loaded before this view is created; only its notice may be missing.
        NoticeInfo notice = NJUserConfigUtils.getInstance().getAccountCenterConfigData().getNotice();
        // When neither the argument nor a notice supplies a URL, a null or empty h5_url is still
        // passed to loadPage.
        if (TextUtils.isEmpty(h5_url) && notice != null) {
            h5_url = notice.getNotice_url();
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_big_h5"), container, false);
        nj_webivew = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        // 透明背景
        nj_webivew.setBackgroundColor(Color.TRANSPARENT);
        AldaNoH5Fragment.loadPage(mActivity, nj_webivew, new NJWebViewCallBack() {
            @Override
            public void noticeClose() {
                AldaNoH5Fragment.close(mActivity);
            }
        }, h5_url);
        return view;
    }
}
