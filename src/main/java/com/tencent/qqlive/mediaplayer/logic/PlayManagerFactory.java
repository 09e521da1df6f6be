package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;

public class PlayManagerFactory {

    /**
     * The download proxy's play manager (the play service's client once it is bound).
     */
    public static IPlayManager createPlayManager(TVK_PlayerVideoInfo videoInfo, String definition) {
        return FactoryManager.getPlayManager();
    }
}
