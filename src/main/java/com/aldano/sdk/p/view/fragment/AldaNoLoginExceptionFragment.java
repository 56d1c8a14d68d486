/*
 * Shows why a login failed and leads the user back to a login page. The failure text arrives in
 * the arguments under EXCEPTION_MSG. The relogin button and the back key both call backToLogin,
 * which picks the recent-accounts list or the main login page based on the buffered user list.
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
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 * 登录异常界面: 显示失败原因, 重新登录回到登录界面
 */
public class AldaNoLoginExceptionFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Argument key shared with the auto-login page, which stores the checkLogin error message
     * under it.
     */
    public static final String EXCEPTION_MSG = "exception_msg";

    private AldaNoMainActivity mActivity;
    private TextView mMsgView;
    private TextView mReLoginBtn;

    public static AldaNoLoginExceptionFragment newInstance(AldaNoMainActivity activity) {
        AldaNoLoginExceptionFragment fragment = new AldaNoLoginExceptionFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_login_exception"), container, false);
        mMsgView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_exception_msg"));
        mReLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_relogin"));
        mReLoginBtn.setOnClickListener(this);
        // Absent arguments, a missing key or an empty message all leave the layout's default text.
        String msg = getArguments() == null ? null : getArguments().getString(EXCEPTION_MSG);
        if (!TextUtils.isEmpty(msg)) {
            mMsgView.setText(msg);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mReLoginBtn) {
            backToLogin();
        }
    }

    /**
     * 返回键同重新登录
     */
    @Override
    public boolean onBackPressed() {
        backToLogin();
        return true;
    }

    /**
     * 有本地账号回到最近登录列表, 否则回到登录方式选择
     */
    private void backToLogin() {
        // A null list and an empty list are treated alike. For example, one saved account leads to
        // JOB_CODE_REST_LOGIN, and none leads to JOB_CODE_MAIN_LOGIN.
        if (LocalUserBuffer.getInstance().getUserList() != null && LocalUserBuffer.getInstance().getUserList().size() > 0) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
        } else {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_MAIN_LOGIN));
        }
    }
}
