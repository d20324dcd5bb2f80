// Stand-in for the GalleryFinal photo picker library (not served): an AdapterView that shows all
// views of its ListAdapter in one row, scrolls sideways by dragging, and reports taps as item clicks.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged;
    private float mDownX, mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fill() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Every item gets a view here, reusing the old child at the same position, whereas the
            // library's list builds only the views that fit on screen and recycles those scrolled
            // off.
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addViewInLayout(child, -1, lp, true);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) fill();
        int maxHeight = 0;
        int vertical = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? contentWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(maxHeight + vertical, heightMeasureSpec));
    }

    private int contentWidth() {
        int w = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) w += getChildAt(i).getMeasuredWidth();
        return w;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mDataChanged) {
            fill();
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, contentWidth() - getWidth()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = ev.getX();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
                // Dragging moves the content one for one and stops when the finger lifts; there is
                // no fling, unlike the library's list, which keeps scrolling after a quick swipe.
                if (mDragging) scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap yields only an item click; a long press reports nothing here, while the
                // library's list passes it to its item long-click listener.
                if (!mDragging) {
                    int x = (int) ev.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            performItemClick(child, i, mAdapter.getItemId(i));
                            break;
                        }
                    }
                }
                mDragging = false;
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
