// Stand-in for the device-id SDK's entry point (the SDK is not served here): there is no device-id
// service, so the listener is told at once that ids are not supported (empty OAID).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static IIdentifierListener lastListener;

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        lastListener = listener;
        listener.OnSupport(false, new IdSupplier() {
            public String getOAID() {
                return "";
            }
        });
    }
}
