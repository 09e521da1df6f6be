package com.tencent.qqlive.mediaplayer.uicontroller.playerController;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.playerController.api.PlayerController;

/**
 * The controls over a playing video: a tap shows or hides the volume/brightness panel (not in the
 * limit style), which goes away 5 s after the last touch (message 8, as the panel posts it too);
 * the DLNA view shows while the player casts.
 */
public class PlayerControllerView extends FrameLayout implements PlayerController, Handler.Callback {

    private static final int MSG_HIDE = 8;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private UIControllerListener listener;
    private boolean limitStyle;
    private VolumeBrightnessPanel panel;
    private View dlnaView;

    public PlayerControllerView(Context context, UIControllerListener listener, boolean limitStyle) {
        super(context);
        this.listener = listener;
        this.limitStyle = limitStyle;
    }

    @Override
    public void addViewTo(ViewGroup parent) {
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addTheView(View view) {
        dlnaView = view;
        addView(view);
    }

    @Override
    public void preparedDlna(boolean casting) {
        if (dlnaView != null) {
            dlnaView.setVisibility(casting ? VISIBLE : GONE);
        }
    }

    @Override
    public void playTimer() {
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
    }

    @Override
    public void stopTimer() {
        handler.removeMessages(MSG_HIDE);
    }

    @Override
    public void startInit(Context context) {
        if (panel == null) {
            panel = new VolumeBrightnessPanel(context, listener, handler, null);
            panel.setVisibility(GONE);
            addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void updateView(boolean limitStyle) {
        this.limitStyle = limitStyle;
    }

    @Override
    public void setListener(UIControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dealTouch(MotionEvent event) {
        if (limitStyle || panel == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        playTimer();
        return true;
    }

    @Override
    public void pausePlaying() {
        stopTimer();
    }

    @Override
    public void resumePlaying() {
        playTimer();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_HIDE && panel != null) {
            panel.setVisibility(GONE);
        }
        return true;
    }
}
