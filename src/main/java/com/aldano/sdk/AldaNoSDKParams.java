/*
 * Key/value store of channel parameters kept in a private HashMap. Reads never return null:
 * getString maps a missing key to "" and getBoolean builds on that, so a missing key reads as
 * false.
 */
package com.aldano.sdk;

import com.aldano.sdk.common.AldaNoConstant;
import com.aldano.sdk.common.AldaNoGameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道参数: 读自 assets 中的渠道配置, 再加上游戏的初始化配置.
 */
public class AldaNoSDKParams {
    private Map<String, String> configs;

    public AldaNoSDKParams() {
        this.configs = new HashMap<String, String>();
    }

    public AldaNoSDKParams(Map<String, String> configs) {
        this();
        if (configs != null) {
            // Entries are copied, so later changes to the caller's map are not seen here; a null
            // map leaves the store empty.
            this.configs.putAll(configs);
        }
    }

    /**
     * 没有该参数时返回 ""
     */
    public String getString(String key) {
        String value = configs.get(key);
        return value == null ? "" : value;
    }

    /**
     * 参数值为 "true" (不分大小写) 时为 true
     */
    public boolean getBoolean(String key) {
        // Trims first, so " true " gives true; a missing key gives "" and so false.
        return Boolean.parseBoolean(getString(key).trim());
    }

    public Map<String, String> getMapParams() {
        // Returns the live map, not a copy, so writes through it change what getString returns.
        return configs;
    }

    /**
     * 加入游戏的初始化配置
     */
    public void addParams(AldaNoGameConfig gameConfig) {
        if (gameConfig == null) {
            return;
        }
        configs.put(AldaNoConstant.KEY_ORIENTATION, String.valueOf(gameConfig.getOrientation()));
        // Stored as the text "true" only when the orientation equals ORIENTATION_LANDSCAPE,
        // otherwise "false"; getBoolean on this key reads it back.
        configs.put(AldaNoConstant.KEY_IS_LANDSCAPE,
                String.valueOf(gameConfig.getOrientation() == AldaNoConstant.ORIENTATION_LANDSCAPE));
    }
}
