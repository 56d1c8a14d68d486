/*
 * Hooks a proxy receives for the Application's attachBaseContext, configuration change, create and
 * terminate steps; each call carries the Application and a flag telling whether it runs in the
 * main process.
 */
package com.aldano.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏在 meta-data ALDANO_APPLICATION_PROXY_NAME 中声明的 Application 代理.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base, Application application, boolean isMainProcess);

    void onProxyConfigurationChanged(Configuration newConfig, Application application, boolean isMainProcess);

    void onProxyCreate(Application application, boolean isMainProcess);

    void onProxyTerminate(Application application, boolean isMainProcess);
}
