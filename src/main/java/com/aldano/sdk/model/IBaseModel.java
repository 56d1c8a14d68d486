package com.aldano.sdk.model;

public interface IBaseModel {
    /**
     * @param methodName 方法名, 如 "logout"
     */
    boolean isSupportMethod(String methodName);
}
