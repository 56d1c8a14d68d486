/*
 * Shows the signed-in user's phone number in masked form and offers two account-security actions.
 * onCreateView reads the locally buffered user and masks its mobile number through hidePhone.
 * onClick sends both the change-phone and the change-password buttons to the same phone job. The
 * two are told apart only by the CONFIRMTYPE value in the bundle, so the next page knows which
 * flow it serves.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 * 账号保护: 更换手机号 / 修改密码
 */
public class AldaNoAccountProtectionFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Set only by newInstance, and used for every layout and id lookup and for all navigation, so
     * instances must be created through newInstance.
     */
    private AldaNoMainActivity mActivity;
    private ImageView mIVBack;
    private TextView nj_tv_phone;
    private TextView nj_change_phone;
    private TextView nj_change_pwd;

    public static AldaNoAccountProtectionFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountProtectionFragment fragment = new AldaNoAccountProtectionFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_account_protection"), container, false);
        mIVBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_tv_phone = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_tv_phone"));
        nj_change_phone = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_change_phone"));
        nj_change_pwd = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_change_pwd"));
        mIVBack.setOnClickListener(this);
        nj_change_phone.setOnClickListener(this);
        nj_change_pwd.setOnClickListener(this);
        AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
        // With no buffered user, the phone label keeps the layout's own text.
        if (userModel != null) {
            nj_tv_phone.setText(hidePhone(userModel.getMobile()));
        }
        return view;
    }

    // 138****0000
    static String hidePhone(String phone) {
        // Null, empty, or shorter-than-11 values are returned unchanged, so short numbers are
        // shown in full.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on. For example,
        // 13812345678 becomes 138 + **** + 5678, and a 12-character value keeps its last five.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Override
    public void onClick(View v) {
        if (v == mIVBack) {
            mActivity.onBackPressed();
        } else if (v == nj_change_phone) {
            Bundle bundle = new Bundle();
            // Changing the password also goes through the phone page first, which is why the
            // password page pops twice on success.
            bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.CHANGPHONEACTION);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
        } else if (v == nj_change_pwd) {
            Bundle bundle = new Bundle();
            bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.CHANGPWD_ACTION);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
        }
    }
}
