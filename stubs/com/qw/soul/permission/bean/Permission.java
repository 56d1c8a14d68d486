// Stand-in for the permission library's Permission bean (the library is not served here):
// one permission and its grant result (PackageManager.PERMISSION_GRANTED / PERMISSION_DENIED).
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;
    public final int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }
}
