/*
 * Registers a new account. The form opens pre-filled with a generated account name and a random
 * password, and the register button validates both, calls NJLoginNetUtils.regist and shows a
 * progress dialog until the outcome is known. On success it asks for external storage write
 * permission. If granted, the form area is saved as an image named after the new user's uid and
 * the activity closes two seconds later with a notice dialog. If refused, the activity closes and
 * NJLoginNetUtils.checkedAuthPhone runs. On failure the dialog is hidden and any server message is
 * toasted, leaving the form open for another attempt.
 */
package com.aldano.sdk.p.view.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJSdkImpCommonUtils;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * 注册界面
 */
public class AldaNoRegistFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private EditText accountEt;
    private EditText pwdEt;
    private TextView registBtn;
    private ImageView mBackBtn;
    private TextView accountRegNoticeText;
    private LinearLayout ll_reg_content;

    Dialog nj_permission_dialog;

    /**
     * The hosting activity is stored only by this factory and is needed for resource lookup, the
     * progress dialog and closing the screen.
     */
    public static AldaNoRegistFragment newInstance(AldaNoMainActivity activity) {
        AldaNoRegistFragment fragment = new AldaNoRegistFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewContent = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_regist"), container, false);
        ll_reg_content = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "ll_reg_content"));
        accountEt = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_account"));
        pwdEt = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_pwd"));
        registBtn = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_regist_button"));
        mBackBtn = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));

        accountRegNoticeText = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "account_reg_notice"));
        String accountRegNotice = getResources().getString(AldaNoResourceUtil.getString(mActivity, "nj_regist_notice"));
        // The notice string resource contains HTML markup, so it is rendered through Html.fromHtml
        // instead of being set as plain text.
        accountRegNoticeText.setText(Html.fromHtml(accountRegNotice));
        registBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        accountEt.setText(NJSdkImpCommonUtils.getAutoCreateUserName());
        pwdEt.setText(NJSdkImpCommonUtils.getRandomPassword());
        //统计注册
        NJStatNetUtils.statSDKUI(NJStatConstant.ACT_UI_ACCOUNTREG);
        return viewContent;
    }

    @Override
    public void onClick(View v) {
        if (v == registBtn) {
            // When CommonUtils.isNotClickable(800) returns true the tap is dropped, so it starts
            // no validation and no registration request.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            String account = accountEt.getText().toString();
            String pwd = pwdEt.getText().toString();
            // Invalid input stops here before any progress dialog is shown; nothing in this method
            // itself reports the problem to the user.
            if (!NJLoginNetUtils.checkAccount(account)) {
                return;
            }
            if (!NJLoginNetUtils.checkPassword(pwd)) {
                return;
            }
            // Every path of the callback below hides this dialog: on success after the delay or
            // after the permission refusal, and on failure at once.
            mActivity.showProgressDialog(false);
            NJLoginNetUtils.regist(false,false, account, pwd, new NJNetCallBackToUI() {
                @Override
                public void success(int code, String message) {
                    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    SoulPermission.getInstance().checkAndRequestPermission(permission, new CheckRequestPermissionListener() {
                        @Override
                        public void onPermissionOk(Permission permission) {
                            //写入存储 允许，保存账号截图
                            NJSdkImpCommonUtils.snapshoot(AldaNoGameSDK.getInstance().getContext(), ll_reg_content, LocalUserBuffer.getInstance().getUserInfo().getUid() + ".png");
                            // The image is captured from ll_reg_content, which holds the filled
                            // account and password fields, before anything is closed; the activity
                            // is then finished 2000 ms later, and the notice dialog is shown after
                            // that.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mActivity.hideProgressDialog();
                                    mActivity.finish();
                                    NJLoginNetUtils.showDialog(true, false, "您的账号信息已经保存在相机快照中，如忘记账号密码，请在相册中查看");
                                }
                            }, 2000);
                        }

                        @Override
                        public void onPermissionDenied(Permission permission) {
                            //存储 拒绝
                            mActivity.hideProgressDialog();
                            // A refused permission skips both the image and the delay: the screen
                            // closes at once and the phone authentication check follows.
                            mActivity.finish();
                            NJLoginNetUtils.checkedAuthPhone();
                        }
                    });
                }

                @Override
                public void fail(int code, String message) {
                    //注册出错
                    mActivity.hideProgressDialog();
                    // An empty message gives no toast, so the user only sees the progress dialog
                    // go away.
                    if (!TextUtils.isEmpty(message)) {
                        AldaNoToast.showToastShort(message);
                    }
                }
            });
        } else if (v == mBackBtn) {
            //返回
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
