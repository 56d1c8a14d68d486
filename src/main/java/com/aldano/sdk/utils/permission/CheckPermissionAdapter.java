/*
 * Base for permission check-and-request listeners; a denial does nothing unless a subclass
 * overrides onPermissionDenied.
 */
package com.aldano.sdk.utils.permission;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * 空实现, 调用方只覆盖需要的回调.
 */
public class CheckPermissionAdapter implements CheckRequestPermissionListener {
    @Override
    public void onPermissionOk(Permission permission) {

    }

    @Override
    public void onPermissionDenied(Permission permission) {

    }
}
