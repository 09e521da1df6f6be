package com.tencent.qqlive.mediaplayer.uicontroller.playerController.api;

import android.view.ViewGroup;

/**
 * The thin bar a player shows while its controls are folded away.
 */
public interface MiniPlayerController {

    void setViewVisibility(int visibility);

    void addViewTo(ViewGroup parent);

    void removeViewFrom(ViewGroup parent);

    void start();

    void stop();
}
