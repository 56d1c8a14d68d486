/*
 * A minimal host game activity: on creation it initialises the SDK singleton with a default config
 * and a callback whose handlers each print one line prefixed with "jjpt". It asks for login once
 * init reports success. Every lifecycle, activity-result, new-intent and permission event then
 * goes to the same singleton after the framework's own handler has run. The callback is the only
 * way login, pay, order, exit, logout, question and anti-addiction outcomes reach the game.
 */
package com.game.jjpt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.IAldaNoSDKCallBack;
import com.aldano.sdk.common.AldaNoGameConfig;

/**
 * 示例游戏: 初始化 SDK, 转发生命周期, 初始化成功后登录. 每个回调打印一行.
 */
public class MainActivity extends Activity {

    /**
     * Every callback line goes through here, so all SDK results share one prefix on standard
     * output and can be picked out from other output.
     */
    private static void log(String msg) {
        System.out.println("jjpt " + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AldaNoGameConfig config = new AldaNoGameConfig();
        // init is called first and the SDK's onCreate hook second, both within this one onCreate,
        // so the singleton already has this activity, the config and the callback when its hook
        // runs.
        AldaNoGameSDK.getInstance().init(this, config, new IAldaNoSDKCallBack() {
            @Override
            public void onInitResult(int code, String msg) {
                log("onInitResult code=" + code + " msg=" + msg);
                // Login is requested only on the success code; any other init result is printed
                // and nothing more happens, so no login screen opens.
                if (code == AldaNoCode.CODE_INIT_SUCCESS) {
                    AldaNoGameSDK.getInstance().login(false);
                }
            }

            @Override
            public void onLoginResult(int code, String uid, String token, boolean isLogin) {
                log("onLoginResult code=" + code + " uid=" + uid + " token=" + token + " isLogin=" + isLogin);
            }

            @Override
            public void onPayResult(int code, String msg) {
                log("onPayResult code=" + code + " msg=" + msg);
            }

            @Override
            public void onOrdersResult(String orderNos) {
                log("onOrdersResult orderNos=" + orderNos);
            }

            @Override
            public void onExitResult(int code) {
                log("onExitResult code=" + code);
            }

            @Override
            public void onLogoutResult(int code, String msg) {
                log("onLogoutResult code=" + code + " msg=" + msg);
            }

            @Override
            public void onQuestionResult(boolean isSucc, String jsonResult) {
                log("onQuestionResult isSucc=" + isSucc + " jsonResult=" + jsonResult);
            }

            @Override
            public void onAntiAddictionResult(int code, String msg, int age) {
                log("onAntiAddictionResult code=" + code + " msg=" + msg + " age=" + age);
            }
        });
        AldaNoGameSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        // Each forwarder below calls the framework first, then the SDK's hook of the same name
        // with the arguments unchanged.
        super.onStart();
        AldaNoGameSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AldaNoGameSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AldaNoGameSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AldaNoGameSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AldaNoGameSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AldaNoGameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AldaNoGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AldaNoGameSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AldaNoGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
