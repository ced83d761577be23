package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2): the answer for one
 * runtime permission. b = granted, c = the Activity should show a rationale (denied without
 * "don't ask again").
 */
public class Permission {
    public final String name;
    public final boolean b;
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + b + ", shouldShowRequestPermissionRationale=" + c + '}';
    }
}
