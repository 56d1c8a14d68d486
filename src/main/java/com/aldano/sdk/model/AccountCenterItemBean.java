/*
 * Plain serializable bean for one user-center grid entry. AldaNoUserCenterAdapter displays only
 * its title.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 用户中心的一项: type 1 原生页面, 2 网页 (detailurl)
 */
public class AccountCenterItemBean implements Serializable {

    /**
     * For native entries this holds the id matching ACCOUNT_PROTECTION or ACCOUNT_SERVICE in
     * AccountCenterConstant.
     */
    private int centerid;
    private int type;
    private String title;
    private String detailurl;

    public int getCenterid() {
        return centerid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setCenterid(int centerid) {
        this.centerid = centerid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
