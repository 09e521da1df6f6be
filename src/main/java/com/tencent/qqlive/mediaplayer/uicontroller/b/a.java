package com.tencent.qqlive.mediaplayer.uicontroller.b;

import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.b.view.IControllerView;

// Instantiated by its class name from ViewFactory.
public class a extends FrameLayout implements IControllerView {
    private UIControllerListener listener;

    /**
     * Only msg is sent, as the message's what code, with no payload.
     */
    @Override
    public void sendMessage(int msg) {
        handler.sendEmptyMessage(msg);
    }

    /**
     * Keeps only the latest listener; a second call replaces the first.
     */
    @Override
    public void setListener(UIControllerListener listener) {
        this.listener = listener;
    }

    private android.os.Handler handler;
    protected a() {
        super(null);
    }
}
