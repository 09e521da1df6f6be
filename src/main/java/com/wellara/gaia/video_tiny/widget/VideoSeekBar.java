/*
 * A seek bar that, while a finger is on it, stops its parent containers from taking over the touch
 * stream, and lets them intercept again once the gesture ends or is cancelled.
 */
package com.wellara.gaia.video_tiny.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VideoSeekBar extends AppCompatSeekBar {

    /**
     * 手指滑动seekbar时，阻止父容器拦截事件导致冲突，从而使得seekbar无法正常滑动
     */
    public VideoSeekBar(Context context) {
        super(context);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move both set the flag, so a parent that clears it mid-gesture is
                // blocked again on the next move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The base seek bar still gets every event, so dragging and progress updates work as
        // normal.
        return super.onTouchEvent(event);
    }

}
