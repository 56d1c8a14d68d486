// Stand-in for the QQ (Tencent) open SDK, which is not served here: QQ is not installed on this machine.
// Each share sends nothing and gives the listener onError(NOT_INSTALLED); the call's name and bundle
// are kept in lastMethod / lastBundle for tests.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final int NOT_INSTALLED = -1;

    // The last share handed to any instance: "shareToQQ", "shareToQzone" or "publishToQzone".
    public static String lastMethod;
    public static Bundle lastBundle;

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer("publishToQzone", params, listener);
    }

    private static void answer(String method, Bundle params, IUiListener listener) {
        lastMethod = method;
        lastBundle = params;
        if (listener != null) {
            listener.onError(new UiError(NOT_INSTALLED, "QQ未安装"));
        }
    }
}
