package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * SDK 设置中的升级信息 (SDKSetting.update_info), 由 Gson 解析, 暂无字段被读取.
 */
public class Upgrade implements Serializable {
}
