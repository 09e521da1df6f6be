package com.quavatro.ingkee.h5container.ui.widget;

/**
 * An activity that can be closed by swiping it away.
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the page out and finishes the activity.
     */
    void scrollToFinishActivity();
}
