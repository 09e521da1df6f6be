package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.qqlive.mediaplayer.uicontroller.Utils;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.api.MiniPlayerController;

/**
 * The mini player's bar: a 2dp line along the player's bottom that runs while the mini player does.
 */
public class MiniPlayerView extends ProgressBar implements MiniPlayerController {

    public MiniPlayerView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void addViewTo(ViewGroup parent) {
        parent.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (2 * Utils.density), Gravity.BOTTOM));
    }

    @Override
    public void removeViewFrom(ViewGroup parent) {
        parent.removeView(this);
    }

    @Override
    public void start() {
        setIndeterminate(true);
    }

    @Override
    public void stop() {
        setIndeterminate(false);
    }
}
