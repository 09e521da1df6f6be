package com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api;

import android.view.ViewGroup;

/**
 * The page of recommendations a finished program shows.
 */
public interface ProgramFinishController {

    void addViewTo(ViewGroup parent);
}
