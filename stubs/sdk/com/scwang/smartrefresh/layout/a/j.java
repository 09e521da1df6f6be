// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout (the
// com.scwang.smartrefresh library, which no registry serves), under the obfuscated name the app's
// code uses: the refresh layout as its refresh listener receives it. The app calls no member on it.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
