/*
 * Binds a phone number to the cached user account. The user enters an 11-digit number, requests a
 * verification code, and submits both. A successful code request starts a 60-second countdown run
 * by a Handler that reposts itself each second; the countdownTime field is shared with the phone
 * field's TextWatcher, which checks it before restyling the code button. Both text watchers swap
 * the submit button between two backgrounds depending on whether both fields hold text. A
 * successful bind, and in one case the bottom button, lead to onFCM, which finishes the activity.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.BaffleUtils;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AldaNoBoundPhoneFragment extends AldaNoBaseFragment implements View.OnClickListener {

    private AldaNoMainActivity mActivity;
    private EditText mPhoneNumberView;
    private EditText mAuthCodeView;
    private TextView mGetcodeBtn;
    private int mGetCodeText;
    private int unableDrawableId;
    private int pressDrawableId;
    private TextView nj_phone_desc, nj_phone_next, nj_phone_button;
    private ImageView NjBack;

    private final int countdownMsg = 100;//倒计时刷新消息的 what 值

    /**
     * The activity is stored straight into a field. onCreateView and getBindTime use mActivity at
     * once, so a fragment created without this factory would hit a null activity on its first
     * resource lookup.
     */
    public static AldaNoBoundPhoneFragment newInstance(AldaNoMainActivity activity) {
        AldaNoBoundPhoneFragment fragment = new AldaNoBoundPhoneFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetCodeText = AldaNoResourceUtil.getString(mActivity, "nj_get_securitycode");
        unableDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_unable");
        pressDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_press");
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_boundphone"), container, false);
        mPhoneNumberView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_phone"));
        mAuthCodeView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_code"));
        mGetcodeBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_getcode"));
        nj_phone_desc = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_desc"));
        nj_phone_next = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_next"));
        nj_phone_button = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_button"));
        NjBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));

        mGetcodeBtn.setOnClickListener(this);
        nj_phone_next.setOnClickListener(this);
        nj_phone_button.setOnClickListener(this);
        // The filters cap input at 11 characters for the phone and 6 for the code. onClick adds
        // its own checks: the phone must be exactly 11 characters and the code at least 4.
        mPhoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mAuthCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        NjBack.setOnClickListener(this);
        // This must run after nj_phone_desc and nj_phone_button are found, because getBindTime
        // writes their text. Its return value is ignored here and read again on each bottom-button
        // click.
        getBindTime();
        mPhoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone field gives both buttons pressDrawableId. Otherwise the next
                // button gets unableDrawableId only when the code field also holds text.
                if (s != null && TextUtils.isEmpty(s.toString())) {
                    mGetcodeBtn.setBackgroundResource(pressDrawableId);
                    nj_phone_next.setBackgroundResource(pressDrawableId);
                } else {
                    if (TextUtils.isEmpty(mAuthCodeView.getText())) {
                        nj_phone_next.setBackgroundResource(pressDrawableId);
                    } else {
                        nj_phone_next.setBackgroundResource(unableDrawableId);
                    }
                    // The code button's background is restored only when no countdown is running,
                    // so typing during a countdown leaves its look alone. After a countdown ends,
                    // countdownTime sits at -1, which still passes this check.
                    if (countdownTime <= 0)
                        mGetcodeBtn.setBackgroundResource(unableDrawableId);
                }
            }
        });


        // Only ACTION_DOWN of Enter is consumed. It hides the soft keyboard instead of letting the
        // key reach the field; the matching ACTION_UP returns false and is passed on.
        mPhoneNumberView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    consumed = true;
                }
                return consumed;
            }
        });

        mAuthCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher for the next button only. The code button's look is
                // not touched from this field.
                if (s != null && TextUtils.isEmpty(s.toString())) {
                    nj_phone_next.setBackgroundResource(pressDrawableId);
                } else {
                    if (TextUtils.isEmpty(mPhoneNumberView.getText())) {
                        nj_phone_next.setBackgroundResource(pressDrawableId);
                    } else
                        nj_phone_next.setBackgroundResource(unableDrawableId);
                }
            }
        });
        return view;
    }


    //绑定时间   true强制绑定时间
    public boolean getBindTime() {
        // bind_end_time is in seconds and is scaled by 1000 before being compared with the current
        // time in milliseconds. The result is true only when the deadline is still ahead and
        // BaffleUtils.isData(now in ms, raw end time) is false. That case shows the formatted
        // deadline in grey with the nj_return_desc label; every other case shows the default
        // description and nj_return.
        boolean isData = false;
        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        if (userInfo == null) {
            nj_phone_desc.setText(AldaNoResourceUtil.getString(mActivity, "nj_boundPhone_desc"));
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_return"));
        } else {
            long endTime = userInfo.getBind_end_time();
            long data = System.currentTimeMillis();
            Date deta = new Date(data);
            // For example, an end time of 1,000 seconds becomes a Date at 1,000,000 ms.
            Date end = new Date(endTime * 1000);
            if (end.compareTo(deta) > 0) {
                if (BaffleUtils.getInstance().isData(data, endTime)) {
                    nj_phone_desc.setText(AldaNoResourceUtil.getString(mActivity, "nj_boundPhone_desc"));
                    nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_return"));
                } else {
                    isData = true;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                    // DateFormat.format(Object) accepts a Number and treats it as epoch
                    // milliseconds, so the scaled long is formatted as the deadline's month and
                    // day.
                    String dataTime = sdf.format(endTime * 1000);
                    nj_phone_desc.setText(dataTime + "之前未绑定将无法登录");
                    nj_phone_desc.setTextColor(getResources().getColor(AldaNoResourceUtil.getColor(mActivity, "nj_color_999999")));
                    nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_return_desc"));
                }
            } else if (end.compareTo(deta) == 0) {
                nj_phone_desc.setText(AldaNoResourceUtil.getString(mActivity, "nj_boundPhone_desc"));
                nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_return"));
            } else if (end.compareTo(deta) < 0) {
                nj_phone_desc.setText(AldaNoResourceUtil.getString(mActivity, "nj_boundPhone_desc"));
                nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_return"));
            }
        }
        return isData;
    }

    /**
     * Seconds left before the code button is re-enabled. It is 0 before any request, set to 60 by
     * a successful code request, and counted down by the handler until it reaches -1.
     */
    private int countdownTime = 0;

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the clicked view with each stored reference.
        if (v == NjBack) {
            mActivity.onBackPressed();
        } else if (v == nj_phone_next) {
            // When CommonUtils.isNotClickable(800) is true, the click is dropped before any
            // validation or request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String phoneNumber = mPhoneNumberView.getText().toString();
            String authcode = mAuthCodeView.getText().toString();
            // Checks run in order and the first failure shows a toast and stops. For example, a
            // 7-digit phone with any code fails the length check, and the code is never looked at.
            if (TextUtils.isEmpty(phoneNumber)) {
                AldaNoToast.showToastShort("请输入手机号");
                return;
            }
            if (phoneNumber.length() != 11) {
                AldaNoToast.showToastShort("手机号位数错误");
                return;
            }
            if (TextUtils.isEmpty(authcode)) {
                AldaNoToast.showToastShort("请输入验证码");
                return;
            }
            if (authcode.length() < 4) {
                AldaNoToast.showToastShort("验证码不完整");
                return;
            }

            // The progress dialog opened here is closed in both the success and fail callbacks.
            mActivity.showProgressDialog(false);
            NJLoginNetUtils.bindPhone(phoneNumber, AldaNoMainActivity.BINDPHONEACTION, authcode, new NJNetCallBackToUI() {
                @Override
                public void success(int responseId, final String desc) {
                    mActivity.hideProgressDialog();
                    AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2, "绑定手机号成功", 2000);
                    // The bind listener gets 200 only if one is registered. onFCM then finishes
                    // the activity whichever way it branches.
                    if (DefaultSDKHandler.getInstance().getAuthBindListener() != null)
                        DefaultSDKHandler.getInstance().getAuthBindListener().onBind(200);
                    onFCM();
                }

                @Override
                public void fail(int errorId, String errorMsg) {
                    mActivity.hideProgressDialog();
                    // A failure with an empty message only closes the dialog, with no toast.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        AldaNoToast.showToastShort(errorMsg);
                    }
                }
            });
        } else if (v == nj_phone_button) {
            // Calling getBindTime again also rewrites both texts. A true result (deadline ahead
            // and isData false) goes to onFCM, which finishes the activity; otherwise the click
            // behaves like back.
            boolean isData = getBindTime();
            if (isData)
                onFCM();
            else
                mActivity.onBackPressed();
        } else if (v == mGetcodeBtn) {
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String phone = mPhoneNumberView.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                AldaNoToast.showToastShort("请输入手机号");
                return;
            }
            if (phone.length() != 11) {
                AldaNoToast.showToastShort("手机号位数错误");
                return;
            }
            mActivity.showProgressDialog(false);
            // The field is read again here instead of reusing phone. Nothing runs in between, so
            // the value is the same.
            NJLoginNetUtils.getPhoneAuthcode(mPhoneNumberView.getText().toString(), AldaNoMainActivity.BINDPHONEACTION, new NJNetCallBackToUI() {
                @Override
                public void success(int responseId, String desc) {
                    mActivity.hideProgressDialog();
                    // Clickability is cleared here and given back only by the handler once the
                    // countdown passes zero.
                    mGetcodeBtn.setClickable(false);
                    mGetcodeBtn.setBackgroundResource(pressDrawableId);
                    countdownTime = 60;
                    // Pending ticks are cleared first so a repeated successful request cannot run
                    // two countdown chains at once.
                    handler.removeCallbacksAndMessages(null);
                    // The first tick is sent right away, so the button shows "60 S" at once and
                    // then drops one each second. After "0 S" the count becomes -1, and the
                    // following tick, about 61 seconds after the start, restores the label.
                    handler.sendEmptyMessage(countdownMsg);
                }

                @Override
                public void fail(int errorId, String errorMsg) {
                    mActivity.hideProgressDialog();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        AldaNoToast.showToastShort(errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Removing pending ticks ends the self-reposting countdown, so no tick touches the button
        // after its view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == countdownMsg) {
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

    // 强制绑定手机号，返回按钮处理系统防沉迷，收集实名信息
    public void onFCM() {
        SDKSetting setting = SDKConfigManger.getInstance().getGlobalSDKSetting();
        // Only an open_fcm value of 1 leads to reading the user's fcm status; any other value
        // finishes the activity directly.
        if (setting.getOpen_fcm() == 1) {
            // The cached user is dereferenced without a null check, so a user must be cached
            // whenever open_fcm is 1. A status of -1 starts checkedAuth; every branch finishes the
            // activity.
            int status = LocalUserBuffer.getInstance().getUserInfo().getFcm();
            LogUtil.i("NJLoginNetUtils  checkedAuthFcm : fcm=" + status);
            if (status == -1) {
                NJLoginNetUtils.checkedAuth(setting);
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        } else {
            mActivity.finish();
        }
    }
}
