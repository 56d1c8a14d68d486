/*
 * Offers one-tap sign-in with the device's own number, plus a way to other login methods.
 * onCreateView asks OneKeyLoginService whether verification is possible; it then either shows the
 * masked number or moves straight to the main login page. authCallBack holds the flows the buttons
 * use. oneKeyPhoneLogin shows a progress dialog, requests an auth token and sends it to the server
 * with the activity's login callback. onFinish handles a failed token request, and otherLogin
 * opens the main login page.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.JVLoginAuthCallBack;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.carrier.onekey.OneKeyLoginService;

/**
 * 一键登录界面(本机号码登录), 没有本地账号时的登录入口
 */
public class AldaNoJiGuangFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private TextView mNumberView;
    private TextView mOneKeyLoginBtn;
    private TextView mOtherLoginBtn;

    private JVLoginAuthCallBack authCallBack = new JVLoginAuthCallBack() {
        @Override
        public void onFinish(int code) {
            //未取得登录token
            LogUtil.i("AldaNoJiGuangFragment 一键登录 onFinish code=" + code);
            // Clears the dialog opened by oneKeyPhoneLogin, because a failed token request never
            // reaches the server call.
            mActivity.hideProgressDialog();
            AldaNoToast.showToastShort("一键登录失败，请使用其他方式登录");
        }

        @Override
        public void oneKeyPhoneLogin() {
            mActivity.showProgressDialog(false);
            OneKeyLoginService.getInstance().loginAuth(mActivity, new OneKeyLoginService.AuthListener() {
                @Override
                public void onResult(int code, String content) {
                    if (code == OneKeyLoginService.CODE_SUCCESS) {
                        // On success, content is forwarded as the token; this branch does not hide
                        // the progress dialog itself.
                        NJLoginNetUtils.oneKeyPhoneLogin(content, mActivity.loginCallBack());
                    } else {
                        // Any code other than CODE_SUCCESS takes the same failure path, and the
                        // code is logged.
                        onFinish(code);
                    }
                }
            });
        }

        @Override
        public void otherLogin() {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_MAIN_LOGIN));
        }
    };

    public static AldaNoJiGuangFragment newInstance(AldaNoMainActivity activity) {
        AldaNoJiGuangFragment fragment = new AldaNoJiGuangFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_jiguang"), container, false);
        mNumberView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_onekey_number"));
        mOneKeyLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_onekey_login"));
        mOtherLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_other_login"));
        mOneKeyLoginBtn.setOnClickListener(this);
        mOtherLoginBtn.setOnClickListener(this);
        if (OneKeyLoginService.getInstance().checkVerifyEnable(mActivity)) {
            mNumberView.setText(OneKeyLoginService.getInstance().getMaskedNumber());
        } else {
            //本机号码不可用: 直接进入其他登录方式
            LogUtil.i("AldaNoJiGuangFragment 一键登录不可用");
            // Posted rather than called directly, so the page switch happens after onCreateView
            // has returned rather than during view creation.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    authCallBack.otherLogin();
                }
            });
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mOneKeyLoginBtn) {
            // A tap for which CommonUtils.isNotClickable(800) returns true starts no auth request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            authCallBack.oneKeyPhoneLogin();
        } else if (v == mOtherLoginBtn) {
            authCallBack.otherLogin();
        }
    }
}
