package com.aldano.sdk.model;

/**
 *  分享方式
 */
public enum NJSharePattern {
    /** 微信好友 */
    WEIXIN,
    /** 微信朋友圈 */
    WEIXIN_CIRCLE,
    /** QQ好友 */
    QQ,
    /** QQ空间 */
    QQZONE;
}
