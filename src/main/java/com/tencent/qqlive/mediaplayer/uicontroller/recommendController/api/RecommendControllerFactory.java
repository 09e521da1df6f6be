package com.tencent.qqlive.mediaplayer.uicontroller.recommendController.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;
import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.recommendController.RecommendView;

public class RecommendControllerFactory {

    /** the first page of the grid, two rows */
    public static Object createRecommendPanel(Context context, RecommendInfo info, UIControllerListener listener) {
        return new RecommendView(context, info, listener, false);
    }

    /** the first page of the grid, three rows */
    public static Object createProgramFinishController(Context context, RecommendInfo info,
            UIControllerListener listener) {
        return new RecommendView(context, info, listener, true);
    }
}
