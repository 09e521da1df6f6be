package com.tencent.qqlive.mediaplayer.uicontroller.playerController.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;

/**
 * The controls over a playing video.
 */
public interface PlayerController {

    void addViewTo(ViewGroup parent);

    /** the DLNA view, shown while the player casts */
    void addTheView(View view);

    void preparedDlna(boolean casting);

    /** (re)starts the timer that hides the controls */
    void playTimer();

    void stopTimer();

    /** builds the controls on the window's context (an Activity) */
    void startInit(Context context);

    void setViewVisibility(int visibility);

    void updateView(boolean limitStyle);

    void setListener(UIControllerListener listener);

    /** true when the controls took the touch */
    boolean dealTouch(MotionEvent event);

    void pausePlaying();

    void resumePlaying();

    void release();
}
