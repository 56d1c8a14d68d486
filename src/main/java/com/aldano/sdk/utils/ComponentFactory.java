/*
 * Reads key/value pairs from a properties file in assets into a map and wraps them in
 * AldaNoSDKParams, and maps a component type code to its component. The map is filled lazily:
 * getSDKChannelConfigData calls init only while nothing is loaded, and a failed read still leaves
 * an empty map, so that method does not retry. initComponent handles only the user type, returning
 * the DefaultSDKHandler singleton.
 */
package com.aldano.sdk.utils;

import android.content.Context;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.p.DefaultSDKHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的渠道配置, 并创建 SDK 组件.
 */
public class ComponentFactory {
    /**
     * assets 中的渠道配置文件
     */
    public static final String CHANNEL_CONFIG_FILE = "aldano_channel.properties";
    /**
     * 组件类型: 用户组件
     */
    public static final int TYPE_USER = AldaNoGameSDK.TYPE_USER;

    private static ComponentFactory instance;
    /**
     * Null until init runs; loadChannelConfig returns a map even after a read error, so once
     * loaded it is not null.
     */
    private Map<String, String> channelConfigs;

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Context context) {
        channelConfigs = loadChannelConfig(context);
    }

    /**
     * 渠道参数; 配置文件缺失或读取失败时为空参数
     */
    public AldaNoSDKParams getSDKChannelConfigData(Context context) {
        if (channelConfigs == null) {
            init(context);
        }
        // A new AldaNoSDKParams is built on each call around the same map.
        return new AldaNoSDKParams(channelConfigs);
    }

    /**
     * 创建组件, 1 为用户组件 (DefaultSDKHandler); 其他类型没有组件, 返回 null
     */
    public Object initComponent(int type) {
        switch (type) {
            case TYPE_USER:
                return DefaultSDKHandler.getInstance();
            default:
                LogUtil.e("ComponentFactory 不支持的组件类型 type=" + type);
                return null;
        }
    }

    private Map<String, String> loadChannelConfig(Context context) {
        Map<String, String> configs = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(CHANNEL_CONFIG_FILE);
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                // Properties already drops leading spaces before a value; trim also removes
                // trailing ones, so a line key = abc followed by spaces stores abc.
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            // A missing file or a failed load is logged, and the map comes back empty because the
            // copy loop never runs.
            LogUtil.e("ComponentFactory 读取渠道配置失败 " + CHANNEL_CONFIG_FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }
}
