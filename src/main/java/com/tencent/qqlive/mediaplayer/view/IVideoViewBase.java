package com.tencent.qqlive.mediaplayer.view;

import android.view.View;

/**
 * The view a player renders into (every implementation is a View): the surface it gives the
 * engine, the video's size, aspect and rotation, and callbacks on its surface's life.
 */
public interface IVideoViewBase {

    interface IVideoViewCallBack {
        /** the view's size and the video's size in it */
        void onVideoViewSize(int realWidth, int realHeight, int contentWidth, int contentHeight);

        void onSurfaceDestory(Object surface);

        void onSurfaceCreated(Object surface);

        void onSurfaceChanged(Object surface);
    }

    void addViewCallBack(IVideoViewCallBack callBack);

    void removeViewCallBack(IVideoViewCallBack callBack);

    boolean isSurfaceReady();

    /** the video's size in pixels */
    void setFixedSize(int width, int height);

    /** the video's display aspect, width:height */
    void setRadio(int width, int height);

    /** the rotation the picture is shown at */
    void setDegree(int degree);

    View getCurrentDisplayView();

    /** makes the view the surface is taken from the current one */
    void chooseDisplayView();

    /** a SurfaceHolder, SurfaceTexture or Surface */
    Object getRenderObject();
}
