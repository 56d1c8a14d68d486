/*
 * Serializable holder for two server values, a holiday flag and the remaining online time. It is
 * exposed through plain getters and setters with no range checks.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 游戏在线时长信息: 用户中心配置(gameOnLineInfo)和在线计时接口的应答, 由 Gson 解析.
 * online_time: 服务器给出的今日剩余可玩时长(秒), 未成年人为 0 或更小时不能继续游戏 (FatigueSystemControl).
 */
public class NJGameOnLineInfo implements Serializable {

    private int isHolidays; //1 节假日
    /**
     * Kept as a long in seconds, so values are not clamped or validated here. A zero or negative
     * value is passed on as it is.
     */
    private long online_time;

    public int getIsHolidays() {
        return isHolidays;
    }

    public long getOnline_time() {
        return online_time;
    }

    public void setIsHolidays(int isHolidays) {
        this.isHolidays = isHolidays;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }
}
