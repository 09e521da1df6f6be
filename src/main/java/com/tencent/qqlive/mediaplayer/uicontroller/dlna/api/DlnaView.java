package com.tencent.qqlive.mediaplayer.uicontroller.dlna.api;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;

/**
 * The view shown over the player while it casts.
 */
public interface DlnaView {

    void setListener(UIControllerListener listener);

    /** the cast's status, as TVK_IDlnaMgr reports it (0..8) */
    void setMode(int mode);
}
