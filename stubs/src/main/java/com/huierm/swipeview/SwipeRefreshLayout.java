// Stand-in for the huierm swipeview library (not served): pull down at the top to refresh, swipe up at
// the end of the list to load more; built on the support library's SwipeRefreshLayout.
package com.huierm.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    private SwipeRefreshLayoutDirection mDirection = SwipeRefreshLayoutDirection.BOTH;
    private OnRefreshListener mListener;
    private final int mTouchSlop;
    private float mDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) mListener.onRefresh(SwipeRefreshLayoutDirection.TOP);
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        mDirection = direction == null ? SwipeRefreshLayoutDirection.BOTH : direction;
    }

    @Override
    public boolean canChildScrollUp() {
        return mDirection == SwipeRefreshLayoutDirection.BOTTOM || super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY - ev.getY() > mTouchSlop) {
            pull(SwipeRefreshLayoutDirection.BOTTOM);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A pull from the given edge: allowed when the direction permits it, nothing is refreshing and
     * the list sits at that edge. Shows the spinner and tells the listener; returns whether it did.
     */
    public boolean pull(SwipeRefreshLayoutDirection from) {
        if (from == SwipeRefreshLayoutDirection.BOTH || isRefreshing() || !isEnabled()) return false;
        if (mDirection != SwipeRefreshLayoutDirection.BOTH && mDirection != from) return false;
        View target = getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
        if (target != null && target.canScrollVertically(from == SwipeRefreshLayoutDirection.TOP ? -1 : 1)) return false;
        setRefreshing(true);
        if (mListener != null) mListener.onRefresh(from);
        return true;
    }
}
