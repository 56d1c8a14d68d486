package com.aldano.sdk.model;

/**
 *  分享类型
 */
public enum NJShareInfoType {
    /** 图片分享 */
    IMAGE,/** 链接分享*/
    /**
     * Declaration order sets ordinal(): IMAGE is 0 and URL is 1, so reordering changes any
     * ordinal-based value.
     */
    URL;
}
