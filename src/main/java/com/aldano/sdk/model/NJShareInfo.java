/*
 * Carries one share request from the game to DefaultSDKHandler.shareForType. That method
 * dispatches on sharePattern alone: WeChat patterns go to NJShareUtils.shareWeinXin and QQ
 * patterns go to NJShareUtils.shareQQ, with the whole object passed along. toString prints every
 * field for logging.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class NJShareInfo implements Serializable {
    // 分享的链接
    private String shareUrl;
    // 分享的标题
    private String title;
    // 分享图片的本地路径
    private String imagePath;
    // 分享方式：微信好友、朋友圈、QQ、QQ空间
    private NJSharePattern sharePattern;
    // 分享类型：图片、链接
    private NJShareInfoType shareInfoType;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * A null pattern makes shareForType do nothing, because neither branch matches it.
     */
    public NJSharePattern getSharePattern() {
        return sharePattern;
    }

    public void setSharePattern(NJSharePattern sharePattern) {
        this.sharePattern = sharePattern;
    }

    /**
     * The dispatch in shareForType does not look at this type. Only the share helpers receive it,
     * inside the object.
     */
    public NJShareInfoType getShareInfoType() {
        return shareInfoType;
    }

    public void setShareInfoType(NJShareInfoType shareInfoType) {
        this.shareInfoType = shareInfoType;
    }

    /**
     * Null fields print as null, so an incomplete request still logs every field.
     */
    @Override
    public String toString() {
        return "NJShareInfo{" +
                "shareUrl='" + shareUrl + '\'' +
                ", title='" + title + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", sharePattern=" + sharePattern +
                ", shareInfoType=" + shareInfoType +
                '}';
    }
}
