// Stand-in for the pull-to-refresh library's PullToRefreshBase: a small working version of the API this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one refreshable view filling the layout. A pull down (DOWN, then MOVE downward by more
 * than the touch slop, then UP) while isReadyForPullDown() calls onRefresh() once; further pulls
 * are ignored until onRefreshComplete(). Any other touch is left to the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH,
        NONE
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    protected T mRefreshableView;

    private final Mode mode;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing = false;
    private boolean tracking = false;
    private boolean beingDragged = false;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_DOWN_TO_REFRESH);
    }

    /**
     * The mode is fixed to PULL_DOWN_TO_REFRESH and attrs only go to LinearLayout, unlike the
     * library, which can read its mode from layout attributes.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    /**
     * Never called in this stub, which refreshes only on a pull down, unlike the library, whose
     * other modes refresh on a pull up.
     */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Ends the current refresh, so the next pull can start another one.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    /**
     * Takes the gesture away from the refreshable view only once it has become a pull down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            resetTouch();
            return false;
        }
        trackTouch(event);
        return beingDragged;
    }

    /**
     * Gets the rest of a gesture taken by onInterceptTouchEvent, or the whole gesture when no
     * child took the DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            resetTouch();
            return super.onTouchEvent(event);
        }
        boolean wasTracking = event.getActionMasked() != MotionEvent.ACTION_DOWN && tracking;
        if (trackTouch(event)) {
            refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
            return true;
        }
        if (wasTracking || tracking) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean canPull() {
        return mode == Mode.PULL_DOWN_TO_REFRESH && !refreshing;
    }

    /**
     * Follows one gesture and returns true on the UP that ends a pull down.
     */
    private boolean trackTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetTouch();
                if (isReadyForPullDown()) {
                    tracking = true;
                    initialY = event.getY();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Any move past the touch slop counts as a pull here, while the library shows a
                // header that follows the finger and refreshes only past it.
                if (tracking && !beingDragged && event.getY() - initialY > touchSlop
                        && isReadyForPullDown()) {
                    beingDragged = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                boolean pulled = beingDragged;
                resetTouch();
                return pulled;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                return false;
            default:
                return false;
        }
    }

    private void resetTouch() {
        tracking = false;
        beingDragged = false;
    }
}
