package com.quavatro.ingkee.h5container.impl;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.ingkee.h5container.api.InKeH5ActivityParams;
import com.quavatro.ingkee.h5container.api.InKeH5DialogParams;
import com.quavatro.ingkee.h5container.api.InKeH5Service;
import com.quavatro.ingkee.h5container.api.InKeJsException;
import com.quavatro.ingkee.h5container.ui.InKeH5Activity;
import com.quavatro.ingkee.h5container.ui.InKeH5Dialog;

/**
 * The H5 service handed out by InKeService. Handler calls go to InKeJsApiManager.getInstance()
 * each time, never to a kept instance: releaseAllHandlers() drops the manager's singleton.
 */
public class InKeH5ServiceImpl extends InKeH5Service {

    @Override
    public void sendMessageToJs(String message) {
        InKeJsApiManager.getInstance().senMessageToJs(message);
    }

    @Override
    public void registerH5Handler(String serviceName, InKeJsNativeRespCallback callback) throws InKeJsException {
        InKeJsApiManager.getInstance().registerH5Handler(serviceName, callback);
    }

    @Override
    public void unRegisterH5Handler(String serviceName) throws InKeJsException {
        InKeJsApiManager.getInstance().unRegisterH5Handler(serviceName);
    }

    @Override
    public void registerGlobalH5Handler(String serviceName, InKeJsNativeRespCallback callback) throws InKeJsException {
        InKeJsApiManager.getInstance().registerGlobalH5Handler(serviceName, callback);
    }

    @Override
    public void unRegisterGlobalH5Handler(String serviceName) throws InKeJsException {
        InKeJsApiManager.getInstance().unRegisterGlobalH5Handler(serviceName);
    }

    @Override
    public void startInKeH5Activity(Context context, InKeH5ActivityParams params) {
        InKeH5Activity.openLink(context, params);
    }

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params) {
        return show(context, params, null);
    }

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener showListener) {
        return show(context, params, showListener);
    }

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int height) {
        if (params != null) {
            params.setHeight(height);
        }
        return show(context, params, null);
    }

    @Override
    public InKeH5Dialog showInKeH5Dialog(Context context, InKeH5DialogParams params, int height, int width) {
        if (params != null) {
            params.setHeight(height);
            params.setWidth(width);
        }
        return show(context, params, null);
    }

    /**
     * The context must be an Activity (InKeH5Dialog makes it the owner activity).
     */
    private static InKeH5Dialog show(Context context, InKeH5DialogParams params, DialogInterface.OnShowListener showListener) {
        InKeH5Dialog dialog = new InKeH5Dialog(context, params);
        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }
        dialog.show();
        return dialog;
    }
}
