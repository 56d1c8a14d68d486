/*
 * Account-and-password login screen. It checks the input locally, shows a progress dialog and
 * sends the login with the activity's shared login callback. It also opens the phone screen in
 * find-password mode and handles the back button. All three buttons share one onClick.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;

/**
 * 账号密码登录界面
 */
public class AldaNoAccountLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private EditText accountEt;
    private EditText pwdEt;
    private TextView loginBtn;
    private TextView forgetPwdBtn;
    private ImageView mBackBtn;

    public static AldaNoAccountLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountLoginFragment fragment = new AldaNoAccountLoginFragment();
        // The activity is set directly on the instance. onCreateView and onClick depend on it for
        // resources and navigation.
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_account_login"), container, false);
        accountEt = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_account"));
        pwdEt = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_pwd"));
        loginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_login_button"));
        forgetPwdBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_forget_pwd"));
        mBackBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        loginBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == loginBtn) {
            // Clicks within 800 ms of the previous one are ignored, so a double tap sends one
            // login request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String account = accountEt.getText().toString();
            String pwd = pwdEt.getText().toString();
            // Each check stops the login when it returns false, before any dialog or request.
            if (!NJLoginNetUtils.checkAccount(account)) {
                return;
            }
            if (!NJLoginNetUtils.checkPassword(pwd)) {
                return;
            }
            // The dialog is shown only after both checks pass, so a rejected input never leaves a
            // dialog open.
            mActivity.showProgressDialog(false);
            //账号或密码错误等: 显示服务器返回的信息
            NJLoginNetUtils.accountLogin(account, pwd, mActivity.loginCallBack());
        } else if (v == forgetPwdBtn) {
            //忘记密码: 手机验证后重置密码
            Bundle bundle = new Bundle();
            // FINDPWDACTION makes the phone screen verify the number, then open job 4 with the
            // returned validstr to reset the password.
            bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.FINDPWDACTION);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
        } else if (v == mBackBtn) {
            mActivity.onBackPressed();
        }
    }
}
