/*
 * Base FragmentActivity holding at most one progress dialog: showing a new one first dismisses the
 * old one, and onDestroy dismisses it so no dialog outlives the activity.
 */
package com.aldano.sdk.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.aldano.sdk.common.AldaNoDialogUtil;

/**
 * SDK 页面的基类, 提供加载中的进度框.
 */
public class AldaNoBaseActivity extends FragmentActivity {
    private ProgressDialog mProgressDialog;

    public void showProgressDialog(boolean cancelable) {
        // A finishing activity gets no new dialog, and any dialog already shown is left as it is.
        if (isFinishing()) {
            return;
        }
        hideProgressDialog();
        mProgressDialog = AldaNoDialogUtil.showProgressDialog(this, "", "加载中...", null);
        mProgressDialog.setCancelable(cancelable);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}
