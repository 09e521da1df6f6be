package com.quavatro.ingkee.base.ui;

public class ToastUtil {

    public static void show(String msg) {
        com.quavatro.ingkee.base.ui.toast.ToastUtil.show(msg);
    }
}
