/*
 * Collects a new password twice and submits it as either a reset or a modification, depending on
 * the confirm type handed over by the phone verification step. onCreateView reads confirmType,
 * mobile and validstr from the arguments and sets the title. onClick checks both inputs, confirms
 * they match, shows a progress dialog and calls the matching network request. That request's
 * callback hides the dialog, then either shows the error or backs out two pages.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;

/**
 * 设置新密码: confirmType 5 找回密码 (resetPassword), 7 修改密码 (modifyPassword);
 * mobile 与 validstr 来自手机验证页 (job 5)
 */
public class AldaNoAccountPwdFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private ImageView mIVBack;
    private TextView nj_title;
    private EditText nj_input_pwd;
    private EditText nj_input_confirm_pwd;
    private TextView nj_pwd_button;

    /**
     * These stay 0 and null when no arguments are supplied; in that case any type other than
     * FINDPWDACTION takes the modify branch.
     */
    private int confirmType;
    private String mobile;
    private String validstr;

    public static AldaNoAccountPwdFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountPwdFragment fragment = new AldaNoAccountPwdFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            confirmType = bundle.getInt(AldaNoMainActivity.CONFIRMTYPE);
            mobile = bundle.getString("mobile");
            validstr = bundle.getString("validstr");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_account_pwd"), container, false);
        mIVBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_title = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_title"));
        nj_input_pwd = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_pwd"));
        nj_input_confirm_pwd = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_confirm_pwd"));
        nj_pwd_button = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_pwd_button"));
        // Only FINDPWDACTION gets the reset title; every other type, including the change-password
        // type, gets the modify title.
        nj_title.setText(confirmType == AldaNoMainActivity.FINDPWDACTION ? "重置密码" : "修改密码");
        mIVBack.setOnClickListener(this);
        nj_pwd_button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mIVBack) {
            mActivity.onBackPressed();
        } else if (v == nj_pwd_button) {
            // Returns early when CommonUtils.isNotClickable(800) is true, before any validation or
            // request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String pwd = nj_input_pwd.getText().toString();
            String confirmPwd = nj_input_confirm_pwd.getText().toString();
            // This method shows no message of its own when either field fails checkPassword; it
            // simply returns.
            if (!NJLoginNetUtils.checkPassword(pwd) || !NJLoginNetUtils.checkPassword(confirmPwd)) {
                return;
            }
            // The match check runs only after both fields pass the format check. For example,
            // abc123 and abc124 both pass but then stop here with the mismatch toast.
            if (!TextUtils.equals(pwd, confirmPwd)) {
                AldaNoToast.showToastShort("两次输入的密码不一致");
                return;
            }
            // The dialog stays up until the callback hides it, on success or on failure.
            mActivity.showProgressDialog(false);
            NJNetCallBackToUI callBack = new NJNetCallBackToUI() {
                @Override
                public void success(int code, String msg) {
                    mActivity.hideProgressDialog();
                    AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2,
                            confirmType == AldaNoMainActivity.FINDPWDACTION ? "密码重置成功" : "密码修改成功", 2000);
                    //返回到发起的页面 (跳过手机验证页)
                    mActivity.onBackPressed();
                    // The number of back presses must equal the number of pages stacked above the
                    // page that started the flow.
                    mActivity.onBackPressed();
                }

                @Override
                public void fail(int code, String msg) {
                    mActivity.hideProgressDialog();
                    // A failure with an empty message only dismisses the dialog and shows nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        AldaNoToast.showToastShort(msg);
                    }
                }
            };
            if (confirmType == AldaNoMainActivity.FINDPWDACTION) {
                NJLoginNetUtils.resetPassword(mobile, validstr, pwd, confirmPwd, callBack);
            } else {
                // Unlike resetPassword, modifyPassword takes validstr before mobile and also
                // receives confirmType, so keep this argument order when editing the call.
                NJLoginNetUtils.modifyPassword(validstr, mobile, confirmType, pwd, confirmPwd, callBack);
            }
        }
    }
}
