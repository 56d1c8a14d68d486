/*
 * Serializable pair holding a label and its text for one customer-service line. Both fields start
 * null and are filled by the setters, with no checks or formatting.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 客服中心的一条: 名称 + 内容 (如 "客服电话" "400-000-0000")
 */
public class AccountCenterServiceConfig implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
