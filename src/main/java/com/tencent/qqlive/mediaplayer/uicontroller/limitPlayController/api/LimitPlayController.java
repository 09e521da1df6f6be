package com.tencent.qqlive.mediaplayer.uicontroller.limitPlayController.api;

import android.view.ViewGroup;

/**
 * The trial (试看) overlay over a player.
 */
public interface LimitPlayController {

    void attachTo(ViewGroup parent);

    void detachFrom(ViewGroup parent);
}
