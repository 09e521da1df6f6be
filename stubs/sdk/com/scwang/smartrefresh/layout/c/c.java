// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnRefreshListener (the
// com.scwang.smartrefresh library, which no registry serves), under the obfuscated names the app's
// code uses: a_ is onRefresh, called when the user pulls the list down far enough or a refresh is
// started from code.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    void a_(j refreshLayout);
}
