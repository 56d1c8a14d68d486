/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that is not served here.
 * It never pays: every URL it is handed is taken over and answered at once with an unpaid result
 * (by default "6001", the user left the payment). Only a test's own call to setResultCodeForTest
 * may choose another code. What it was handed stays readable in its public fields.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    /** The unpaid answer given unless a test sets another one. */
    public static final String DEFAULT_RESULT_CODE = "6001";

    private static String resultCode = DEFAULT_RESULT_CODE;

    /** The last URL any PayTask was handed (null until one is). */
    public static String lastUrl;

    public final Activity activity;
    public String url;
    public boolean showLoading;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes over the URL (returns true) and hands the callback the result code, on the calling thread.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        this.url = url;
        this.showLoading = showLoading;
        lastUrl = url;
        callback.onPayResult(new H5PayResultModel(resultCode));
        return true;
    }

    /** For tests only: the result code the next payments answer (null restores the unpaid default). */
    public static void setResultCodeForTest(String code) {
        resultCode = code != null ? code : DEFAULT_RESULT_CODE;
    }
}
