// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (the com.scwang.smartrefresh
// library, which no registry serves), a pull-to-refresh layout around one content view, under the
// obfuscated member names the app's code calls: h() isRefreshing, c(delay) finishRefresh,
// a(listener) setOnRefreshListener, e(delay) autoRefresh, a(enable) setEnableRefresh, b(enable)
// setEnableLoadMore. Pulling the content down while it is scrolled to its top shows a header
// text; letting go past the header's height starts a refresh (the listener is told) that lasts
// until finishRefresh. Loading more by pulling up is not offered here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.c;

public class SmartRefreshLayout extends FrameLayout implements j {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final int touchSlop;
    private final int headerHeight;
    private final TextView header;

    private c refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing = false;

    private float downY;
    private boolean dragging = false;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(TEXT_PULL);
        header.setVisibility(View.INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    /**
     * The content is the first child from the layout (the header is added before inflation).
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    /**
     * isRefreshing.
     */
    public boolean h() {
        return refreshing;
    }

    /**
     * finishRefresh: ends the refresh after delayed ms.
     */
    public SmartRefreshLayout c(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                moveContent(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * setOnRefreshListener.
     */
    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * autoRefresh: after delayed ms, shows the header and starts a refresh as a pull would. False
     * when refreshing is off or one is already running.
     */
    public boolean e(int delayed) {
        if (!enableRefresh || refreshing) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    /**
     * setEnableRefresh.
     */
    public SmartRefreshLayout a(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /**
     * setEnableLoadMore (kept, though pull-up loading is not offered).
     */
    public SmartRefreshLayout b(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        moveContent(headerHeight);
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        header.setText(refreshing ? TEXT_REFRESHING : offset >= headerHeight ? TEXT_RELEASE : TEXT_PULL);
    }

    private boolean canPull() {
        View content = content();
        return enableRefresh && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger's travel, up to twice the header's height.
                    moveContent(Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2)));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View content = content();
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content != null
                            && content.getTranslationY() >= headerHeight) {
                        startRefresh();
                    } else {
                        moveContent(0);
                    }
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
