/*
 * Shows a consent dialog built from a layout resource and reports the user's choice through
 * IButtonClick. The agree and disagree buttons each dismiss the dialog before calling back. The
 * underlined agreement text opens the user agreement and privacy policy page without closing the
 * dialog.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.activity.AldaNoActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * 隐私协议弹框: 同意 / 不同意, 以及查看用户协议与隐私政策的链接.
 */
public class PrivacyStatementDialog {

    public interface IButtonClick {
        /**
         * 同意
         */
        void onPositive(Dialog dialog);

        /**
         * 不同意
         */
        void onNegative(Dialog dialog);
    }

    private Dialog mDialog;

    public void show(final Activity activity, final IButtonClick buttonClick) {
        LogUtil.i("PrivacyStatementDialog  show");
        mDialog = AldaNoDialogUtil.getCustomDialog(activity, AldaNoResourceUtil.getLayout(activity, "nj_dialog_privacy_statement"));
        // The back key and outside taps do not close it, so the two buttons are the way out.
        mDialog.setCancelable(false);
        TextView agreementTv = mDialog.findViewById(AldaNoResourceUtil.getId(activity, "nj_privacy_agreement"));
        CommonUtils.addUnderLine(agreementTv);
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 与 AldaNoGameSDK.showUserAgreement 相同的页面; 此时 SDK 尚未保存游戏 Activity, 故从本弹框的 Activity 打开
                Intent intent = new Intent();
                intent.setClass(activity, AldaNoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(AldaNoActivity.PAGE_ACTION, AldaNoActivity.CODE_USER_PRIVACYPOLICY);
                intent.putExtras(bundle);
                // Started from the dialog's own activity, the page opens above it, and the dialog
                // is still there when the user comes back.
                activity.startActivity(intent);
            }
        });
        mDialog.findViewById(AldaNoResourceUtil.getId(activity, "nj_privacy_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener receives an already closed dialog
                // and need not dismiss it.
                mDialog.dismiss();
                buttonClick.onPositive(mDialog);
            }
        });
        mDialog.findViewById(AldaNoResourceUtil.getId(activity, "nj_privacy_disagree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                buttonClick.onNegative(mDialog);
            }
        });
        mDialog.show();
    }
}
