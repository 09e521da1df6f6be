// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions.Permission, RxJava 1 line; no
// registry serves it), under the obfuscated name the app's code calls: a is the permission's name,
// b whether it is granted, c whether the app should show a rationale (the user denied it without
// "don't ask again").
package com.a.a;

public class a {

    public final String a;
    public final boolean b;
    public final boolean c;

    public a(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }
}
