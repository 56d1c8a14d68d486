package com.aldano.sdk.common;

/**
 * 所有 SDK 监听接口的标记接口.
 */
public interface IBaseListener {
}
