/*
 * Serializable holder for a single notice page address, with a plain getter and setter.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 用户中心配置里的公告
 */
public class NoticeInfo implements Serializable {

    private String notice_url;

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }
}
