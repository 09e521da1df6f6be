package com.quavatro.ingkee.base.ui.toast;

public class ToastHelper {

    public static void show(String msg) {
        ToastUtil.show(msg);
    }
}
