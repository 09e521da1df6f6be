package com.tencent.qqlive.mediaplayer.uicontroller.b.view;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.dlna.api.DlnaView;

/**
 * The DLNA controller view ViewFactory makes: a DlnaView whose state can be posted from any thread.
 */
public interface IControllerView extends DlnaView {

    void sendMessage(int msg);

    void setListener(UIControllerListener listener);
}
