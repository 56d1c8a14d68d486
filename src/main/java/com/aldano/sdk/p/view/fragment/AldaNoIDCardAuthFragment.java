/*
 * Android fragment that collects a real name and ID number, sends them for identity verification,
 * and then carries on with whatever opened it. onCreateView binds the views, reads an optional
 * pending PayParams and an isFromGame flag from its arguments, and keeps the submit button's
 * background in step with both text fields. onClick routes taps. The checkbox toggles
 * isSurePrivate, which must be set before submitting. Submit validates the fields and calls
 * NJLoginNetUtils.authenticationIDCard, whose success callback resumes the payment, reports 200 to
 * the bind listener and runs onFatigue. Back goes through onBackPressed, which reports 400 instead
 * and decides whether the payment still goes ahead.
 */
package com.aldano.sdk.p.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * <pre>
 *     desc   : 实名认证界面
 * </pre>
 */
public class AldaNoIDCardAuthFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Host activity, set only by newInstance. It supplies resources, the progress dialog and the
     * launch of the agreement page, and it is finished after success or back.
     */
    private AldaNoMainActivity mActivity;
    private EditText idcardnumber;
    private TextView commit_button;
    /**
     * Agreement consent. It starts false, so submit is refused until the checkbox has been tapped,
     * and each tap flips it.
     */
    private boolean isSurePrivate = false;
    private ImageView iv_privateCheckbox;
    private TextView nj_aldaNo_protocol_tv;
    private EditText idcardName;
    private ImageView mBackBtn;
    /**
     * Payment held while verification runs, or null when the fragment was opened without one.
     * Success always resumes it; back either resumes it or fails it, depending on force_fcm.
     */
    private PayParams payParams;
    /**
     * When true, the auth-bind listener gets 200 on success or 400 on back, and is cleared after
     * either call.
     */
    private boolean isFromGame;

    /**
     * Sets the host activity directly on the instance. Any PayParams or isFromGame arguments are
     * for the caller to attach.
     */
    public static AldaNoIDCardAuthFragment newInstance(AldaNoMainActivity activity) {
        //创建fragment实例
        AldaNoIDCardAuthFragment fragment = new AldaNoIDCardAuthFragment();
        //保存activity引用
        fragment.mActivity = activity;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("AldaNoIDCardAuthFragment   onCreateView   ");
        // With no arguments bundle, payParams stays null and isFromGame stays false. Back then
        // does nothing extra, and success only runs the fatigue check and finishes.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (PayParams) bundle.getSerializable("PayParams");
            isFromGame = bundle.getBoolean("isFromGame", false);
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_idcardauth"), container, false);
        idcardName = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_name"));
        idcardnumber = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_Idcord"));
        commit_button = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_commit_button"));
        mBackBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        iv_privateCheckbox = view.findViewById(AldaNoResourceUtil.getId(mActivity, "iv_privateCheckbox"));
        nj_aldaNo_protocol_tv = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_aldaNo_protocol_tv"));
        commit_button.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        iv_privateCheckbox.setOnClickListener(this);
        nj_aldaNo_protocol_tv.setOnClickListener(this);
        // Caps input at 20 characters for the name and 18 for the ID number.
        idcardName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        idcardnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        SDKSetting sdkSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();
        if (sdkSetting != null) {
            // A force_fcm of 1 hides the on-screen back button; INVISIBLE keeps its space in the
            // layout. With no setting loaded, the layout's own visibility is kept.
            if (sdkSetting.getForce_fcm() == 1) {
                mBackBtn.setVisibility(View.INVISIBLE);
            } else {
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }
        // Starting background for the empty form, the same one the watchers set when a field is
        // empty.
        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));

        idcardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only when this field and the ID field both hold text does the button switch to
                // nj_main_btn_unable; clearing either puts back nj_main_btn_press. The background
                // is only visual, because submit still runs its own checks.
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                } else {
                    if (TextUtils.isEmpty(idcardnumber.getText())) {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                    } else {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_unable"));
                    }
                }
            }
        });
        idcardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the name watcher, testing the name field in its second branch, so
                // filling the fields in either order ends on the same background.
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                } else {
                    if (TextUtils.isEmpty(idcardName.getText())) {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                    } else {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_unable"));
                    }
                }
            }
        });
///认证服务协议
        CommonUtils.addUnderLine(nj_aldaNo_protocol_tv);
        // Draws the checkbox from isSurePrivate rather than assuming it is unchecked, so the image
        // matches the field whenever the view is rebuilt.
        iv_privateCheckbox.setImageResource(isSurePrivate ? AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") : AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("onResume   onResume  ");
    }


    /**
     * Dispatches by comparing the tapped view with the stored references; a tap on any other view
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == nj_aldaNo_protocol_tv) {
            Intent intent = new Intent();
            intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("h5_url", NJHttpConstant.NJ_HTTP_ACCOUNT_AUTHENTICATION_SERVICE);
            // The agreement page is shown by a new AldaNoMainActivity that gets the address under
            // "h5_url" and action 14.
            bundle.putInt(AldaNoMainActivity.ACTION, AldaNoMainActivity.JOB_CODE_H5);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        } else if (view == commit_button) {
            // Returns early when CommonUtils.isNotClickable(600) says so, before any check, toast
            // or request runs.
            if (CommonUtils.isNotClickable(600)) {
                return;
            }
            // Checks run in a fixed order: agreement, then name, then number, and the first
            // failure shows its toast and stops. For example, both fields empty with the box
            // unticked gives only the agreement message.
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读认证服务协议，并确认勾选");
                return;
            }
            String idcardnameT = idcardName.getText().toString();
            String idcardnumberT = idcardnumber.getText().toString();
            if (TextUtils.isEmpty(idcardnameT)) {
                AldaNoToast.showToastShort("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(idcardnumberT)) {
                AldaNoToast.showToastShort("请输入身份证号");
                return;
            }

            // 直接调用实名认证！！！
            mActivity.showProgressDialog(false);
            NJLoginNetUtils.authenticationIDCard(idcardnameT, idcardnumberT, new NJNetCallBackToUI() {
                @Override
                public void success(int code, String msg) {
                    mActivity.hideProgressDialog();
                    AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 1, "身份认证成功", 2000);
                    // The payment resumes before the listener and fatigue steps. For example, a
                    // verification opened from a purchase with isFromGame true resumes the
                    // purchase, reports 200, checks fatigue, then finishes.
                    if (payParams != null) {
                        DefaultSDKHandler.getInstance().gotoPay(payParams);
                    }
                    if (isFromGame) {
                        if (DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
                            DefaultSDKHandler.getInstance().getAuthBindListener().onBind(200);
                            // Cleared right after reporting, the same as on the back path.
                            DefaultSDKHandler.getInstance().cleanAuthBindListener();
                        }
                    }
                    onFatigue();
                    mActivity.finish();
                }

                @Override
                public void fail(int code, String msg) {
                    mActivity.hideProgressDialog();
                    // An empty failure message shows no toast. The fields keep their text so the
                    // user can correct them and resubmit.
                    if (!TextUtils.isEmpty(msg)) {
                        AldaNoToast.showToastShort(msg);
                    }
                }
            });
        } else if (view == mBackBtn) {
            // onBackPressed settles the payment and the listener before the activity closes; its
            // return value is not used here.
            onBackPressed();
            mActivity.finish();
        } else if (view == iv_privateCheckbox) {
            isSurePrivate = !isSurePrivate;
            iv_privateCheckbox.setImageResource(isSurePrivate ? AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") : AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));
        }
    }

    /**
     * Returning false leaves the back navigation to the caller; this method only settles pending
     * work.
     */
    @Override
    public boolean onBackPressed() {
        // A pending payment is never dropped on back: without forced verification (or with no
        // setting loaded) it goes on unverified, otherwise the game gets result 1000010 with the
        // order number.
        if (payParams != null) {
            SDKSetting sdkSetting = SDKConfigManger.getInstance().getGlobalSDKSetting();
            if (sdkSetting == null || sdkSetting.getForce_fcm() != 1) {
                DefaultSDKHandler.getInstance().gotoPay(payParams);
            } else {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(), "星河互娱官方渠道 开启身份证防沉迷  支付失败"));
            }
        }
        // Reports 400 to a listener set by the game, then clears it, whether or not a payment was
        // pending.
        if (isFromGame) {
            if (DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
                DefaultSDKHandler.getInstance().getAuthBindListener().onBind(400);
                DefaultSDKHandler.getInstance().cleanAuthBindListener();
            }
        }
        return false;
    }


    /**
     * Sends CODE_FATIGUE with an empty payload when no account-center config is loaded, or when
     * FatigueSystemControl.fatigueOnLine returns false for the config's online info. A true result
     * sends nothing.
     */
    public void onFatigue() {
        AccountCenterConfigData cData = NJUserConfigUtils.getInstance().getAccountCenterConfigData();
        if (cData != null) {
            boolean isOnline = FatigueSystemControl.getInstance().fatigueOnLine(cData.getGameOnLineInfo());
            //定点通知游戏
            if (!isOnline) {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_FATIGUE, "");
            }
        } else {
            // 没有配置数据时直接通知游戏
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_FATIGUE, "");
        }
    }

    /**
     * Only logs before handing off to the base class; no listeners or references are released
     * here.
     */
    @Override
    public void onDestroy() {
        LogUtil.i("onDestroy   onDestroy  ");
        super.onDestroy();
    }
}
