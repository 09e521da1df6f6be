package com.quavatro.ingkee.h5container.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavatro.ingkee.h5container.R;

import java.lang.reflect.Field;

/**
 * Holds an activity's content and lets the user drag it away from an edge; dragged past
 * {@link #SCROLL_THRESHOLD} of its size (or flung), it slides out and the activity finishes.
 * The styled attributes come through the app's generated R (com.wellara.gaia.R), the only holder
 * of their real ids.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int MIN_FLING_VELOCITY = 400; // dp per second
    private static final int OVERSCROLL_DISTANCE = 10;
    private static final int FULL_ALPHA = 255;

    private final ViewDragHelper mDragHelper;
    private final Drawable mShadowLeft;
    private final Drawable mShadowRight;
    private final Drawable mShadowBottom;
    private int mEdgeFlag;
    private int mTrackingEdge;
    private boolean mEnable = true;
    private Activity mActivity;
    private View mContentView;
    private int mContentLeft;
    private int mContentTop;
    private float mScrollPercent;
    private float mScrimOpacity;
    private boolean mInLayout;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());

        TypedArray a = context.obtainStyledAttributes(attrs, com.wellara.gaia.R.styleable.SwipeBackLayout,
                com.wellara.gaia.R.attr.SwipeBackLayoutStyle, R.style.SwipeBackLayout);
        int edgeSize = a.getDimensionPixelSize(com.wellara.gaia.R.styleable.SwipeBackLayout_edge_size, -1);
        int edgeFlag = a.getInt(com.wellara.gaia.R.styleable.SwipeBackLayout_edge_flag, EDGE_LEFT);
        mShadowLeft = ContextCompat.getDrawable(context,
                a.getResourceId(com.wellara.gaia.R.styleable.SwipeBackLayout_shadow_left, R.drawable.shadow_left));
        mShadowRight = ContextCompat.getDrawable(context,
                a.getResourceId(com.wellara.gaia.R.styleable.SwipeBackLayout_shadow_right, R.drawable.shadow_right));
        mShadowBottom = ContextCompat.getDrawable(context,
                a.getResourceId(com.wellara.gaia.R.styleable.SwipeBackLayout_shadow_bottom, R.drawable.shadow_bottom));
        a.recycle();

        if (edgeSize > 0) {
            setEdgeSize(edgeSize);
        }
        setEdgeTrackingEnabled(edgeFlag);
        float minVelocity = MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(minVelocity);
    }

    /**
     * Edges to drag from: a combination of EDGE_LEFT (1), EDGE_RIGHT (2) and EDGE_BOTTOM (8).
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Width in px of the strip along the edge where a drag may start. ViewDragHelper has no setter
     * for it, so its field is set; on failure the default size stays.
     */
    public void setEdgeSize(int size) {
        try {
            Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(mDragHelper, size);
        } catch (Throwable ignored) {
            // keep ViewDragHelper's own edge size
        }
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the activity's content (the decor view's child) into this layout, and this layout
     * into the decor view.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out from the tracked edge; the activity finishes when it is out.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        int width = mContentView.getWidth();
        int height = mContentView.getHeight();
        int left = 0;
        int top = 0;
        if ((mEdgeFlag & EDGE_LEFT) != 0) {
            left = width + mShadowLeft.getIntrinsicWidth() + OVERSCROLL_DISTANCE;
            mTrackingEdge = EDGE_LEFT;
        } else if ((mEdgeFlag & EDGE_RIGHT) != 0) {
            left = -width - mShadowRight.getIntrinsicWidth() - OVERSCROLL_DISTANCE;
            mTrackingEdge = EDGE_RIGHT;
        } else if ((mEdgeFlag & EDGE_BOTTOM) != 0) {
            top = -height - mShadowBottom.getIntrinsicHeight() - OVERSCROLL_DISTANCE;
            mTrackingEdge = EDGE_BOTTOM;
        }
        mDragHelper.smoothSlideViewTo(mContentView, left, top);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mInLayout = true;
        if (mContentView != null) {
            mContentView.layout(mContentLeft, mContentTop,
                    mContentLeft + mContentView.getMeasuredWidth(), mContentTop + mContentView.getMeasuredHeight());
        }
        mInLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrimOpacity > 0
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            drawShadow(canvas, child);
        }
        return result;
    }

    private void drawShadow(Canvas canvas, View child) {
        Drawable shadow;
        if ((mTrackingEdge & EDGE_LEFT) != 0) {
            shadow = mShadowLeft;
            shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
        } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
            shadow = mShadowRight;
            shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + shadow.getIntrinsicWidth(), child.getBottom());
        } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
            shadow = mShadowBottom;
            shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + shadow.getIntrinsicHeight());
        } else {
            return;
        }
        shadow.setAlpha((int) (mScrimOpacity * FULL_ALPHA));
        shadow.draw(canvas);
    }

    @Override
    public void computeScroll() {
        mScrimOpacity = 1 - mScrollPercent;
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            if (view != mContentView || !mDragHelper.isEdgeTouched(mEdgeFlag, pointerId)) {
                return false;
            }
            if (mDragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                mTrackingEdge = EDGE_LEFT;
            } else if (mDragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                mTrackingEdge = EDGE_RIGHT;
            } else if (mDragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
                mTrackingEdge = EDGE_BOTTOM;
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mEdgeFlag & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mEdgeFlag & EDGE_BOTTOM;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                mScrollPercent = Math.abs((float) left / (changedView.getWidth() + mShadowLeft.getIntrinsicWidth()));
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                mScrollPercent = Math.abs((float) left / (changedView.getWidth() + mShadowRight.getIntrinsicWidth()));
            } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                mScrollPercent = Math.abs((float) top / (changedView.getHeight() + mShadowBottom.getIntrinsicHeight()));
            }
            mContentLeft = left;
            mContentTop = top;
            invalidate();
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int height = releasedChild.getHeight();
            boolean past = mScrollPercent > SCROLL_THRESHOLD;
            int left = 0;
            int top = 0;
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                left = xvel > 0 || (xvel == 0 && past) ? width + mShadowLeft.getIntrinsicWidth() + OVERSCROLL_DISTANCE : 0;
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && past) ? -(width + mShadowRight.getIntrinsicWidth() + OVERSCROLL_DISTANCE) : 0;
            } else if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && past) ? -(height + mShadowBottom.getIntrinsicHeight() + OVERSCROLL_DISTANCE) : 0;
            }
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((mTrackingEdge & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((mTrackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if ((mTrackingEdge & EDGE_BOTTOM) != 0) {
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }
    }
}
