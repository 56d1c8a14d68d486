// Stand-in for the carrier one-key (local mobile number) sign-in service, which is not served here.
package com.carrier.onekey;

import android.content.Context;

/**
 * Stand-in for the carrier one-key (local mobile number) sign-in service that the one-key login
 * page (AldaNoJiGuangFragment) uses; the real service asks the mobile carrier for the SIM's number
 * and is not served here. Written from the page's own calls: it says whether one-key sign-in is
 * possible, shows the masked number, and hands the page a login token that the page sends to the
 * SDK's server (NJLoginNetUtils.oneKeyPhoneLogin). What it answers and what it was asked are public
 * fields, so a test can set and read them.
 */
public class OneKeyLoginService {

    /** loginAuth result code: a token was given. Any other code is a failure. */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;

    public interface AuthListener {
        /**
         * @param code    CODE_SUCCESS or a failure code
         * @param content the login token on success, else a failure message
         */
        void onResult(int code, String content);
    }

    private static OneKeyLoginService instance;

    /** Whether one-key sign-in is possible on this device (SIM and carrier network). */
    public boolean verifyEnable = true;
    /** The masked number the page shows. */
    public String maskedNumber = "138****8000";
    /** The token handed on success. */
    public String loginToken = "onekey-token-13800138000";
    /** The code the next loginAuth answers with. */
    public int resultCode = CODE_SUCCESS;

    /** How often loginAuth was asked, and the context of the last request. */
    public int loginAuthCount = 0;
    public Context lastContext;

    public static OneKeyLoginService getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginService();
        }
        return instance;
    }

    /** Forgets everything a test set. */
    public static void reset() {
        instance = null;
    }

    public boolean checkVerifyEnable(Context context) {
        return verifyEnable;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    /** Answers at once, on the caller's thread. */
    public void loginAuth(Context context, AuthListener listener) {
        loginAuthCount++;
        lastContext = context;
        if (listener == null) {
            return;
        }
        if (resultCode == CODE_SUCCESS) {
            listener.onResult(CODE_SUCCESS, loginToken);
        } else {
            listener.onResult(resultCode, "一键登录失败");
        }
    }
}
