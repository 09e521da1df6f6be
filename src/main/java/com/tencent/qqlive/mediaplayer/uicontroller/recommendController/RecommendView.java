package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api.ProgramFinishController;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api.RecommendPanelController;

/**
 * The recommendations over a player: the first page of CoverGridView, collapsed (two rows) for
 * the panel, expanded (three rows) for the finished program.
 */
public class RecommendView extends FrameLayout implements RecommendPanelController, ProgramFinishController {

    public RecommendView(Context context, RecommendInfo info, UIControllerListener listener, boolean expanded) {
        super(context);
        addView(new CoverGridView(context, info, 0, listener, null, expanded),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addViewTo(ViewGroup parent) {
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dealTouch(MotionEvent event) {
        Rect shown = new Rect();
        int[] origin = new int[2];
        getRootView().getLocationOnScreen(origin);
        return getGlobalVisibleRect(shown)
                && shown.contains((int) event.getRawX() - origin[0], (int) event.getRawY() - origin[1]);
    }
}
