package com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * The recommendation panel over a player that stopped.
 */
public interface RecommendPanelController {

    void addViewTo(ViewGroup parent);

    /** true when the touch is the panel's */
    boolean dealTouch(MotionEvent event);
}
