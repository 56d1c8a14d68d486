// Stand-in for the QQ (Tencent) open SDK, which is not served here: receives QQ's answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
