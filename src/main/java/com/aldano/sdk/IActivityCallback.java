/*
 * Hooks named after the Activity lifecycle callbacks, plus activity results, new intents and
 * permission results; as an IBaseListener it sits with the SDK's other listener types.
 */
package com.aldano.sdk;

import android.content.Intent;

import com.aldano.sdk.common.IBaseListener;

/**
 * 游戏 Activity 的生命周期回调, 由 AldaNoGameSDK 转发.
 */
public interface IActivityCallback extends IBaseListener {
    void onStart();

    void onCreate();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
