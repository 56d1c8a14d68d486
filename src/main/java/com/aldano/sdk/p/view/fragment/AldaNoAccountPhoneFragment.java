/*
 * Drives a single phone-and-SMS-code screen whose behaviour depends on confirmType from the
 * fragment arguments. initType sets the texts and decides whether the number is typed in or taken
 * from the logged-in user. onClick validates the input and then requests a code or calls submit,
 * and submit picks the network call for the mode. Changing the phone uses the screen twice: first
 * to verify the bound number, then, once confirmPhone returns validstr, for the new number. A
 * Handler runs the resend countdown, and every way out of the screen clears its pending messages.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号 + 验证码 (confirmType):
 * 1/9 手机号登录, 3 绑定手机, 5 找回密码 (验证后 -> job 4 重置密码),
 * 6 更换手机 (先验证原手机 -> 再验证新手机 replacePhone), 7 修改密码 (验证后 -> job 4 修改密码)
 */
public class AldaNoAccountPhoneFragment extends AldaNoBaseFragment implements View.OnClickListener {

    /**
     * Set only through newInstance. Every callback here uses it for dialogs and navigation.
     */
    private AldaNoMainActivity mActivity;
    private EditText mPhoneNumberView;
    private EditText mAuthCodeView;
    private TextView mGetcodeBtn;
    private TextView nj_title, nj_phone_desc, nj_phone_next;
    private ImageView NjBack;
    private int mGetCodeText;
    private int unableDrawableId;
    private int pressDrawableId;

    /**
     * Bind mode is used when there are no arguments or the CONFIRMTYPE key is missing.
     */
    private int confirmType = AldaNoMainActivity.BINDPHONEACTION;
    //6/7 验证的已绑定手机号, 为空时输入手机号
    private String mBoundPhone;
    //更换手机号: 原手机验证通过后的 validstr
    private String validstr;

    /**
     * Only this message type is handled, so posting and removing use this single value.
     */
    private final int countdownMsg = 100;//倒计时刷新消息的 what 值
    /**
     * This is the number shown on the next tick. A negative value means the countdown is idle and
     * the button can be pressed.
     */
    private int countdownTime = 0;

    public static AldaNoAccountPhoneFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountPhoneFragment fragment = new AldaNoAccountPhoneFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The same bind default applies when the key is absent, so a bare Bundle behaves like
            // no arguments.
            confirmType = getArguments().getInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.BINDPHONEACTION);
        }
        mGetCodeText = AldaNoResourceUtil.getString(mActivity, "nj_get_securitycode");
        unableDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_unable");
        pressDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_press");
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_account_phone"), container, false);
        nj_title = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_title"));
        nj_phone_desc = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_desc"));
        mPhoneNumberView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_phone"));
        mAuthCodeView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_code"));
        mGetcodeBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_getcode"));
        nj_phone_next = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_next"));
        NjBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        // The number is capped at 11 characters, which checkPhone then requires exactly. The code
        // is capped at 6, and at least 4 are required on submit, so codes of 4 to 6 characters
        // pass.
        mPhoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mAuthCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mGetcodeBtn.setText(mGetCodeText);
        mGetcodeBtn.setOnClickListener(this);
        nj_phone_next.setOnClickListener(this);
        NjBack.setOnClickListener(this);
        // This must run after the views are found, because it writes their texts and the number
        // field's visibility.
        initType();
        return view;
    }

    private void initType() {
        AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
        // Reset on every call, so when the second stage of changing the phone calls initType
        // again, the number field becomes visible for the new phone.
        mBoundPhone = null;
        switch (confirmType) {
            case AldaNoMainActivity.PHONEREGISTACTION:
            case AldaNoMainActivity.PHONEREGISTLOGINACTION:
                setTexts("手机号登录", "未注册的手机号验证后将自动注册", "登录");
                break;
            case AldaNoMainActivity.BINDPHONEACTION:
                setTexts("绑定手机号", "绑定手机号, 保护账号安全", "绑定");
                break;
            case AldaNoMainActivity.FINDPWDACTION:
                setTexts("找回密码", "请输入账号绑定的手机号", "下一步");
                break;
            case AldaNoMainActivity.CHANGPHONEACTION:
                // A null validstr means the old number has not been verified yet, so this is the
                // first stage.
                if (validstr == null) {
                    // With no stored user, mBoundPhone stays null, and the field is shown so the
                    // number can be typed.
                    mBoundPhone = userModel == null ? null : userModel.getMobile();
                    setTexts("更换手机号", "验证原手机号 " + AldaNoAccountProtectionFragment.hidePhone(mBoundPhone), "下一步");
                } else {
                    setTexts("更换手机号", "请输入新手机号", "确定");
                }
                break;
            case AldaNoMainActivity.CHANGPWD_ACTION:
                mBoundPhone = userModel == null ? null : userModel.getMobile();
                setTexts("修改密码", "验证手机号 " + AldaNoAccountProtectionFragment.hidePhone(mBoundPhone), "下一步");
                break;
        }
        // The field is hidden only when a stored number will be used instead, as in the first
        // stage of a phone change and in a password change.
        mPhoneNumberView.setVisibility(mBoundPhone == null ? View.VISIBLE : View.GONE);
    }

    private void setTexts(String title, String desc, String next) {
        nj_title.setText(title);
        nj_phone_desc.setText(desc);
        nj_phone_next.setText(next);
    }

    private String getPhone() {
        // A stored number takes precedence over whatever is in the hidden input field.
        return mBoundPhone != null ? mBoundPhone : mPhoneNumberView.getText().toString();
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AldaNoToast.showToastShort("请输入手机号");
            return false;
        }
        // Only the length is checked, not the characters. A 10-character entry gets the length
        // error, and 11 letters would pass.
        if (phone.length() != 11) {
            AldaNoToast.showToastShort("手机号位数错误");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == NjBack) {
            mActivity.onBackPressed();
        } else if (v == mGetcodeBtn) {
            // Taps within 800 ms of the previous one are dropped, so one tap sends at most one
            // code request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String phone = getPhone();
            if (!checkPhone(phone)) {
                return;
            }
            // The dialog is hidden in both callbacks, on success directly and on failure through
            // showFail.
            mActivity.showProgressDialog(false);
            NJLoginNetUtils.getPhoneAuthcode(phone, confirmType, new NJNetCallBackToUI() {
                @Override
                public void success(int responseId, String desc) {
                    mActivity.hideProgressDialog();
                    // The button stays unclickable until the countdown handler re-enables it after
                    // the count runs out.
                    mGetcodeBtn.setClickable(false);
                    mGetcodeBtn.setBackgroundResource(pressDrawableId);
                    countdownTime = 60;
                    // Pending ticks are removed first, so a second countdown cannot run alongside
                    // the first and count down twice per second.
                    handler.removeCallbacksAndMessages(null);
                    // The first tick is sent at once and shows "60 S". Later ticks follow every
                    // 1000 ms.
                    handler.sendEmptyMessage(countdownMsg);
                }

                @Override
                public void fail(int errorId, String errorMsg) {
                    showFail(errorMsg);
                }
            });
        } else if (v == nj_phone_next) {
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String phone = getPhone();
            String authcode = mAuthCodeView.getText().toString();
            if (!checkPhone(phone)) {
                return;
            }
            if (TextUtils.isEmpty(authcode)) {
                AldaNoToast.showToastShort("请输入验证码");
                return;
            }
            // A code such as "123" is rejected here, and nothing is sent.
            if (authcode.length() < 4) {
                AldaNoToast.showToastShort("验证码不完整");
                return;
            }
            mActivity.showProgressDialog(false);
            // submit, or its callbacks, takes over hiding this dialog on every path.
            submit(phone, authcode);
        }
    }

    private void submit(final String phone, String authcode) {
        switch (confirmType) {
            case AldaNoMainActivity.PHONEREGISTACTION:
            case AldaNoMainActivity.PHONEREGISTLOGINACTION:
                // Phone login, including automatic registration, reuses the activity's login
                // callback, as account login does.
                NJLoginNetUtils.registPhone(phone, authcode, mActivity.loginCallBack());
                break;
            case AldaNoMainActivity.BINDPHONEACTION:
                NJLoginNetUtils.bindPhone(phone, confirmType, authcode, new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String message) {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2, "绑定手机号成功", 2000);
                        // After a successful bind the screen closes through the activity's back
                        // handling.
                        mActivity.onBackPressed();
                    }

                    @Override
                    public void fail(int code, String message) {
                        showFail(message);
                    }
                });
                break;
            case AldaNoMainActivity.CHANGPHONEACTION:
                // Second stage: the new number is sent together with the validstr from the first
                // stage.
                if (validstr != null) {
                    NJLoginNetUtils.replacePhone(phone, validstr, confirmType, authcode, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String message) {
                            mActivity.hideProgressDialog();
                            AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2, "更换手机号成功", 2000);
                            mActivity.onBackPressed();
                        }

                        @Override
                        public void fail(int code, String message) {
                            showFail(message);
                        }
                    });
                    // This break ends only the second stage. A null validstr skips the if block
                    // and falls through into the confirmPhone cases below.
                    break;
                }
                // 先验证原手机号
            case AldaNoMainActivity.FINDPWDACTION:
            case AldaNoMainActivity.CHANGPWD_ACTION:
                // Shared by finding a password, changing a password and the first stage of
                // changing a phone. On success, all three parse a validstr from the response.
                NJLoginNetUtils.confirmPhone(phone, authcode, confirmType, new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String data) {
                        mActivity.hideProgressDialog();
                        String valid;
                        try {
                            // A response that is not a JSON object, or that lacks "validstr",
                            // shows a toast and keeps the user on this screen. The dialog is
                            // already hidden by then.
                            valid = new JSONObject(data).getString("validstr");
                        } catch (JSONException e) {
                            LogUtil.e("confirmPhone validstr", e);
                            AldaNoToast.showToastShort("数据解析异常");
                            return;
                        }
                        if (confirmType == AldaNoMainActivity.CHANGPHONEACTION) {
                            //原手机验证通过, 输入新手机号
                            validstr = valid;
                            // The countdown is stopped so a code for the new number can be
                            // requested at once.
                            resetCountdown();
                            mAuthCodeView.setText("");
                            mPhoneNumberView.setText("");
                            // Because validstr is now set, initType switches to the new-number
                            // texts and shows the input field.
                            initType();
                        } else {
                            // The mode, number and validstr are passed to job 4, so the password
                            // screen knows which flow it completes.
                            Bundle bundle = new Bundle();
                            bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, confirmType);
                            bundle.putString("mobile", phone);
                            bundle.putString("validstr", valid);
                            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_PWD, bundle));
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        showFail(message);
                    }
                });
                break;
            default:
                // An unknown mode sends no request. It only closes the dialog that onClick opened.
                mActivity.hideProgressDialog();
                break;
        }
    }

    private void showFail(String errorMsg) {
        mActivity.hideProgressDialog();
        // An empty message hides the dialog without showing any toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            AldaNoToast.showToastShort(errorMsg);
        }
    }

    private void resetCountdown() {
        handler.removeCallbacksAndMessages(null);
        // Set to -1 after removing the pending ticks, so the idle state matches the button
        // restored below.
        countdownTime = -1;
        mGetcodeBtn.setText(mGetCodeText);
        mGetcodeBtn.setBackgroundResource(unableDrawableId);
        mGetcodeBtn.setClickable(true);
    }

    @Override
    public boolean onBackPressed() {
        // Stops the countdown before the screen is left.
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed so the handler does not update the button after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownMsg) {
                // Trace from 60: the ticks show 60, 59 … 0, and each one posts the next. The tick
                // after 0 finds -1, restores the button and posts nothing more.
                if (countdownTime < 0) {
                    mGetcodeBtn.setText(mGetCodeText);
                    mGetcodeBtn.setBackgroundResource(unableDrawableId);
                    mGetcodeBtn.setClickable(true);
                } else {
                    mGetcodeBtn.setText(countdownTime + " S");
                    countdownTime -= 1;
                    handler.sendEmptyMessageDelayed(countdownMsg, 1000);
                }
            }
        }
    };
}
