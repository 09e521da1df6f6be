package com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.LimitPlayView;
import com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.view.ILimitPlayView;

public class LimitPlayControllerFactory {

    /**
     * A LimitPlayController over a new LimitPlayView: replay once the trial has been watched,
     * otherwise the trial's play button.
     */
    public static Object create(Context context, UIControllerListener listener, boolean isReplay) {
        final ILimitPlayView view = new LimitPlayView(context, listener, isReplay);
        return new LimitPlayController() {
            @Override
            public void attachTo(ViewGroup parent) {
                view.addToParent(parent);
            }

            @Override
            public void detachFrom(ViewGroup parent) {
                view.removeFromParent(parent);
            }
        };
    }
}
