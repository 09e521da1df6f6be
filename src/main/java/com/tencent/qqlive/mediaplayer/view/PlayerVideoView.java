package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video view the SDK hands out: a SurfaceView centred in a FrameLayout, sized to the video's
 * aspect (letterboxed).
 */
public class PlayerVideoView extends FrameLayout implements IVideoViewBase, SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final List<IVideoViewCallBack> callBacks = new CopyOnWriteArrayList<IVideoViewCallBack>();
    private boolean surfaceReady;
    private int videoWidth;
    private int videoHeight;
    private int radioWidth;
    private int radioHeight;

    public PlayerVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void addViewCallBack(IVideoViewCallBack callBack) {
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    @Override
    public void removeViewCallBack(IVideoViewCallBack callBack) {
        callBacks.remove(callBack);
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * The surface's buffer gets the video's size; an unknown size (0) leaves it to the layout.
     */
    @Override
    public void setFixedSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        surfaceView.getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    public void setRadio(int width, int height) {
        radioWidth = width;
        radioHeight = height;
        requestLayout();
    }

    @Override
    public void setDegree(int degree) {
        surfaceView.setRotation(degree);
    }

    @Override
    public View getCurrentDisplayView() {
        return surfaceView;
    }

    /**
     * The SurfaceView is the only display view.
     */
    @Override
    public void chooseDisplayView() {
    }

    @Override
    public Object getRenderObject() {
        return surfaceView.getHolder();
    }

    /**
     * The surface view gets the largest size of the video's aspect (the display aspect if set)
     * that fits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int aspectWidth = radioWidth > 0 && radioHeight > 0 ? radioWidth : videoWidth;
        int aspectHeight = radioWidth > 0 && radioHeight > 0 ? radioHeight : videoHeight;
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        if (aspectWidth > 0 && aspectHeight > 0 && width > 0 && height > 0) {
            if ((long) width * aspectHeight > (long) height * aspectWidth) {
                lp.width = (int) ((long) height * aspectWidth / aspectHeight);
                lp.height = height;
            } else {
                lp.width = width;
                lp.height = (int) ((long) width * aspectHeight / aspectWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        for (IVideoViewCallBack callBack : callBacks) {
            callBack.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        for (IVideoViewCallBack callBack : callBacks) {
            callBack.onSurfaceChanged(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        for (IVideoViewCallBack callBack : callBacks) {
            callBack.onSurfaceDestory(holder);
        }
    }
}
