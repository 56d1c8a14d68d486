/*
 * Serializable settings for the activity pop-up, set and read only through plain accessors that do
 * no validation or defaulting. A missing value stays null, 0 or false.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 活动弹窗信息
 */
public class ActiveInfo implements Serializable {

    /**
     * The page address shown by the pop-up. It is null until set.
     */
    private String active_url;
    //小图每天最多弹出次数
    private int active_number;
    //是否弹大图
    private boolean is_big_req;
    //是否弹小图
    private boolean is_small_req;

    public String getActive_url() {
        return active_url;
    }

    public int getActive_number() {
        return active_number;
    }

    /**
     * Getter names keep the field's is_ prefix, which gives the doubled forms isIs_big_req and
     * isIs_small_req.
     */
    public boolean isIs_big_req() {
        return is_big_req;
    }

    public boolean isIs_small_req() {
        return is_small_req;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    public void setActive_number(int active_number) {
        this.active_number = active_number;
    }

    public void setIs_big_req(boolean is_big_req) {
        this.is_big_req = is_big_req;
    }

    public void setIs_small_req(boolean is_small_req) {
        this.is_small_req = is_small_req;
    }
}
