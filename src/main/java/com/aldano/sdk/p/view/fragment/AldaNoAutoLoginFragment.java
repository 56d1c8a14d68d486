/*
 * Signs in the buffered local user automatically after a short pause, while still letting the user
 * switch accounts. onCreateView shows the username (or the mobile number when the username is
 * empty) and posts autoLoginTask on the main looper with AUTO_LOGIN_DELAY. The task runs
 * checkLogin: success finishes the activity, and failure opens the login exception page with the
 * error text. isCanceled, set by the switch button, is checked before the request and in both
 * callbacks, so a late result cannot navigate away from the account list.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 * 自动登录界面: 稍候以本地用户自动登录, 期间可切换账号
 */
public class AldaNoAutoLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {
    public static final long AUTO_LOGIN_DELAY = 2000;//切换账号的等待时间

    private AldaNoMainActivity mActivity;
    private TextView mUserNameView;
    private TextView mSwitchBtn;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the switch button, reset in onCreateView, and read by the delayed task and by both
     * network callbacks.
     */
    private boolean isCanceled = false;

    private Runnable autoLoginTask = new Runnable() {
        @Override
        public void run() {
            if (!isCanceled) {
                autoLogin();
            }
        }
    };

    public static AldaNoAutoLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAutoLoginFragment fragment = new AldaNoAutoLoginFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_auto_login"), container, false);
        mUserNameView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_auto_username"));
        mSwitchBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_switch_account"));
        mSwitchBtn.setOnClickListener(this);
        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        // Falls back to the mobile number when the username is empty, so a phone-only account
        // shows its number.
        mUserNameView.setText(TextUtils.isEmpty(userInfo.getUsername()) ? userInfo.getMobile() : userInfo.getUsername());
        isCanceled = false;
        // Clearing any pending post first means a recreated view never leaves two auto-login tasks
        // queued.
        mHandler.removeCallbacks(autoLoginTask);
        mHandler.postDelayed(autoLoginTask, AUTO_LOGIN_DELAY);
        return view;
    }

    private void autoLogin() {
        LogUtil.i("AldaNoAutoLoginFragment autoLogin");
        NJLoginNetUtils.checkLogin(new NJNetCallBackToUI() {
            @Override
            public void success(int code, String msg) {
                // Checked again here because the switch can be tapped after the request has been
                // sent, and removing the callback only stops a task that has not run yet.
                if (isCanceled) {
                    return;
                }
                AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                mActivity.finish();
            }

            @Override
            public void fail(int errorcode, String errormessage) {
                if (isCanceled) {
                    return;
                }
                //自动登录失败: 进入登录异常界面
                Bundle bundle = new Bundle();
                // The exception page shows this text only when it is non-empty.
                bundle.putString(AldaNoLoginExceptionFragment.EXCEPTION_MSG, errormessage);
                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_LOGIN_EXCEPTION, bundle));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitchBtn) {
            //切换账号: 取消自动登录, 进入最近登录列表
            isCanceled = true;
            mHandler.removeCallbacks(autoLoginTask);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a task that is still pending when the view goes away; a request that has already
        // been sent is not cancelled here.
        mHandler.removeCallbacks(autoLoginTask);
        super.onDestroyView();
    }
}
