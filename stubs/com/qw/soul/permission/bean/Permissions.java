// Stand-in for the permission library's Permissions bean (the library is not served here):
// the permission names asked for together.
package com.qw.soul.permission.bean;

public class Permissions {
    public final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }
}
