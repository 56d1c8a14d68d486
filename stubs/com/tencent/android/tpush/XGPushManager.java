// Stand-in for the push SDK's manager (the push service is not served here). Registering gives this
// device a token of its own and hands it to the callback; the accounts and tag it is given are kept
// in public fields, so a test can read them.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
    /** The accounts upserted for this device, oldest first. */
    public static final List<AccountInfo> accounts = new ArrayList<>();
    public static String tag;

    public static class AccountInfo {
        public final int accountType;
        public final String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    public static void registerPush(Context context) {
        if (XGPushConfig.token == null) {
            XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context);
        callback.onSuccess(XGPushConfig.token, 0);
    }

    public static void upsertAccounts(Context context, List<AccountInfo> list, XGIOperateCallback callback) {
        accounts.addAll(list);
        callback.onSuccess(null, 0);
    }

    public static void setTag(Context context, String tagName) {
        tag = tagName;
    }
}
