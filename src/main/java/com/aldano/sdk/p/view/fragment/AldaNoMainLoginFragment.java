/*
 * Shows the login-method menu and routes each tap: the phone, account and register buttons ask the
 * host AldaNoMainActivity to switch jobs through goToJobFragment, while fast registration and
 * WeChat login run here. The host activity is set only by newInstance and is used for resource
 * lookup, navigation and the progress dialog, so instances have to come from that factory. The
 * fast-register button is visible only when a global SDK setting exists and its fastReg is 0.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJSdkImpCommonUtils;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录方式选择界面: 手机验证码登录, 账号登录, 注册, 快速注册, 微信登录
 */
public class AldaNoMainLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private TextView mPhoneLoginBtn;
    private TextView mAccountLoginBtn;
    private TextView mRegistBtn;
    private TextView mFastRegistBtn;
    private TextView mWxLoginBtn;

    public static AldaNoMainLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoMainLoginFragment fragment = new AldaNoMainLoginFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and ids are looked up by name at runtime through AldaNoResourceUtil, which yields
        // 0 for an unknown name, so renaming a resource in XML fails here at runtime instead of at
        // compile time.
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_main_login"), container, false);
        mPhoneLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_login"));
        mAccountLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_login"));
        mRegistBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_regist"));
        mFastRegistBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_fast_regist"));
        mWxLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_wx_login"));
        mPhoneLoginBtn.setOnClickListener(this);
        mAccountLoginBtn.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
        mFastRegistBtn.setOnClickListener(this);
        mWxLoginBtn.setOnClickListener(this);
        //快速注册: 配置 fastReg 为 0 时显示
        SDKSetting setting = SDKConfigManger.getInstance().getGlobalSDKSetting();
        // The setting is null until initialization stores one, and then the button stays hidden; a
        // fastReg of 1 or any other non-zero value hides it as well.
        mFastRegistBtn.setVisibility(setting != null && setting.getFastReg() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, so this relies on the fields holding the same views
        // that got this listener in onCreateView.
        if (v == mPhoneLoginBtn) {
            //手机号+验证码登录
            Bundle bundle = new Bundle();
            // Only the phone job gets a bundle, with CONFIRMTYPE set to PHONEREGISTLOGINACTION;
            // the account and register jobs open with no arguments.
            bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.PHONEREGISTLOGINACTION);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
        } else if (v == mAccountLoginBtn) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_LOGIN));
        } else if (v == mRegistBtn) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REGIST));
        } else if (v == mFastRegistBtn) {
            // The two actions that start a network request or another app drop repeat taps caught
            // by isNotClickable(800); the navigation buttons above have no such guard.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            fastRegist();
        } else if (v == mWxLoginBtn) {
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            wxLogin();
        }
    }

    /**
     * 快速注册: 自动生成账号密码, 成功后弹出账号信息提示框
     */
    private void fastRegist() {
        // Both the account name and the password are generated here rather than entered by the
        // user.
        String account = NJSdkImpCommonUtils.getAutoCreateUserName();
        String pwd = NJSdkImpCommonUtils.getRandomPassword();
        mActivity.showProgressDialog(false);
        // The progress dialog shown just before is hidden first in both callbacks; success
        // finishes the whole activity, while failure leaves the menu open and shows a toast only
        // when the message is non-empty.
        NJLoginNetUtils.regist(true, true, account, pwd, new NJNetCallBackToUI() {
            @Override
            public void success(int code, String msg) {
                mActivity.hideProgressDialog();
                mActivity.finish();
            }

            @Override
            public void fail(int errorcode, String errormessage) {
                mActivity.hideProgressDialog();
                if (!TextUtils.isEmpty(errormessage)) {
                    AldaNoToast.showToastShort(errormessage);
                }
            }
        });
    }

    /**
     * 微信登录: 授权结果经 AldaNoWXCallBackActivity 以 1000 / 999 回到 AldaNoMainActivity
     */
    private void wxLogin() {
        if (!DefaultSDKHandler.getInstance().isWXAppInstalled()) {
            AldaNoToast.showToastShort("您还未安装微信客户端");
            return;
        }
        // The authorization request asks for the snsapi_userinfo scope and carries nj_wx_login as
        // its state value.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "nj_wx_login";
        boolean sent = DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        LogUtil.d("微信登录 调用微信界面结果：" + sent);
        // The dialog is shown only when sendReq returns true, and nothing in this fragment hides
        // it again.
        if (sent) {
            mActivity.showProgressDialog(true);
        }
    }
}
