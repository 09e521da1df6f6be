package com.tencent.qqlive.mediaplayer.uicontroller.playerController.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.MiniPlayerView;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.PlayerControllerView;

public class PlayerControllerFactory {

    /**
     * The controls; in the limit (trial) style they offer no volume/brightness panel. The last
     * flag changes nothing here.
     */
    public static Object createPlayerController(Context context, UIControllerListener listener, boolean limitStyle,
            boolean full) {
        return new PlayerControllerView(context, listener, limitStyle);
    }

    public static Object createMiniController(Context context) {
        return new MiniPlayerView(context);
    }
}
