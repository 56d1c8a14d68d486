/*
 * Relays application lifecycle events to proxy listeners named in manifest meta-data.
 * attachBaseContext does the setup: it reads the debug switch, installs MultiDex, registers this
 * Application with the AldaNoGameSDK singleton, then creates each listener by reflection and calls
 * its attach hook. The listener list built there is shared with onConfigurationChanged, onCreate
 * and onTerminate, which rely on Android calling attachBaseContext first. onCreate also sets up
 * SoulPermission, after every listener's create hook has returned.
 */
package com.aldano.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.SDKTools;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards attach, configuration change, create and terminate to the listener classes named in
 * meta-data ALDANO_APPLICATION_PROXY_NAME. Each listener is called in the order it was declared.
 */
public class AldaNoApplication extends Application {
    /***
     * 代理原application的Attribute；key
     */
    private static final String PROXY_NAME = "ALDANO_APPLICATION_PROXY_NAME";
    /**
     * Meta-data key read in attachBaseContext; only the value "1" turns on LogUtil debug output.
     */
    private static final String ALDANO_DEBUG = "ALDANO_DEBUG";
    /***
     * 默认包名
     */
    private static final String DEFAULT_PKG_NAME = "com.aldano.sdk";
    /***
     * application Listener 集合，
     * 代理类都实现 IApplicationListener  接口
     */
    private List<IApplicationListener> mListeners = new ArrayList<>();

    /**
     * A name beginning with "." is relative to com.aldano.sdk, so ".PayProxy" becomes
     * "com.aldano.sdk.PayProxy". Any other name must be a full class name.
     */
    private String formatClass(String clsName) {
        if (clsName .startsWith(".")) {
            return DEFAULT_PKG_NAME + clsName;
        } else {
            return clsName;
        }
    }

    /***
     * 取出项目中的代理类信息后，存入集合中
     * @return
     */
    private List<IApplicationListener> initProxyApplication() {
        // 获取项目中的代理类信息
        String clsName = SDKTools.getMetaData(this, PROXY_NAME);
        if (TextUtils.isEmpty(clsName)){
            LogUtil.e("AldaNoApplication  无代理application");
            return mListeners;
        }
        // Names are separated by "#", so ".PayProxy#a.b.Other" yields two listeners, created and
        // later called in that order.
        String clsArray[] = clsName.split("#");
        // The first class that cannot be found or created stops the loop; listeners created before
        // it stay in the list and still get every callback.
        try {
            Class<?> clss = null;
            if (clsArray.length > 0) {
                for (String name : clsArray) {
                    LogUtil.e("AldaNoApplication  applicationListener = "+name);
                    clss =  Class.forName(formatClass(name));
                    // newInstance needs an accessible no-argument constructor; a class without one
                    // ends in the InstantiationException or IllegalAccessException branch.
                    mListeners.add((IApplicationListener) clss.newInstance());
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.e("initProxyApplication",e);
        } catch (InstantiationException e) {
            LogUtil.e("initProxyApplication",e);
        } catch (IllegalAccessException e) {
            LogUtil.e("initProxyApplication",e);
        }
        return mListeners;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String debug = SDKTools.getMetaData(this, ALDANO_DEBUG);
        // Debug logging is on only when ALDANO_DEBUG is exactly "1". It is set before the first
        // LogUtil call so every log line follows it.
        if(!TextUtils.isEmpty(debug) && TextUtils.equals(debug,"1")){
            LogUtil.isDebug = true;
        }else {
            LogUtil.isDebug = false;
        }
        LogUtil.i("AldaNoApplication attachBaseContext ...");
        // Installed before any listener class is loaded, so listener classes in secondary dex
        // files can be found by Class.forName.
        MultiDex.install(this);
        AldaNoGameSDK.getInstance().setApplication(this);

        mListeners = initProxyApplication();
        if(mListeners!= null && !mListeners.isEmpty()){
            LogUtil.i("AldaNoApplication IApplicationListener size = "+mListeners.size());
            for (IApplicationListener li : mListeners) {
                // Listeners receive the raw base context passed to this method, not this
                // Application.
                li.onProxyAttachBaseContext(base, this, true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mListeners!= null && !mListeners.isEmpty()) {
            for (IApplicationListener li : mListeners) {
                li.onProxyConfigurationChanged(newConfig, this, true);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("AldaNoApplication onCreate ... ");
        if(mListeners!= null && !mListeners.isEmpty()) {
            for (IApplicationListener li : mListeners) {
                li.onProxyCreate(this, true);
            }
        }
        // SoulPermission is set up only after all listeners' onProxyCreate calls have returned.
        SoulPermission.getInstance();
        SoulPermission.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if(mListeners!= null && !mListeners.isEmpty()) {
            for (IApplicationListener li : mListeners) {
                li.onProxyTerminate(this, true);
            }
        }
    }
}
