package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.info.recommend.RecommendInfo;

/**
 * The host of the controller views: what they show comes from it, what the user does goes to it.
 */
public interface UIControllerListener {

    /** where the recommendation list stands: not asked for, to be asked for, asked for, to be shown once it comes */
    enum RECOMMANDSTATE {
        NO_REQUEST, NEED_REQUEST, REQUESTING, JUST_NEED_SHOW
    }

    PlayInfo getVideoInfoUI();

    RecommendInfo getRecommendInfo();

    RECOMMANDSTATE getRecommandState();

    /** asks for the recommendation list */
    void preLoading();

    void setNeedShow(RECOMMANDSTATE state);

    void UIClickResponse(UIconfig.RESPANSESTATE state);

    void exitFullScreen();

    void fullScreenOnClick();
}
