/*
 * Delegates to android.util.Base64 with NO_WRAP, so encoded output carries no line breaks.
 */
package com.aldano.sdk.utils;

/**
 * CommonUtils 的 Base64 编解码 (不换行).
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String content) {
        return android.util.Base64.decode(content, android.util.Base64.NO_WRAP);
    }
}
