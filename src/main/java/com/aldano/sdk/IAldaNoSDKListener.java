/*
 * One result channel: each outcome arrives as an integer code with a data string.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.IBaseListener;

public interface IAldaNoSDKListener extends IBaseListener {
    void onResult(int code, String data);
}
