/*
 * Builds the controller view by reflection, looking up class a and its (Context,
 * UIControllerListener, ViewGroup) constructor by name.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.b.view;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

public class ViewFactory {
    public static String tag;

    public static IControllerView createView(Context ctx, UIControllerListener listener, ViewGroup parent) {
        try {
            return (IControllerView) Class.forName("com.tencent.qqlive.mediaplayer.uicontroller.b.a")
                    .getConstructor(new Class[]{Class.forName("android.content.Context"),
                            Class.forName(
                                    "com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener"),
                            Class.forName("android.view.ViewGroup")})
                    .newInstance(ctx, listener, parent);
        } catch (Throwable throwable) {
            // Every Throwable lands here, whether from a missing class or constructor, a
            // constructor that throws or a failed cast. It is logged and becomes a null result, so
            // callers must check for null.
            LogUtil.logThrowable("MediaPlayerMgr", throwable);
            return null;
        }
    }
}
