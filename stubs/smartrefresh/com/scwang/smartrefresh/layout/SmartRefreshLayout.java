// Stands in for SmartRefreshLayout 1.x: holds its content and calls the listener when the content is pulled down past its top (refresh) or up past its bottom (load more).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float TRIGGER_DP = 60f;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub only clears the flag that blocks new pulls. The library's finishRefresh also
        // closes its refresh header, after a short delay and an animation, and this stub has no
        // header to close.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // This only clears the flag that blocks new pulls. The library's finishLoadMore also
        // animates its load-more footer closed, and this stub has no footer.
        mLoading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Starts a pull down at the top of the content, or a pull up at its bottom with load-more on. */
    private boolean startPull(float dy) {
        View content = content();
        if (content == null || mRefreshing || mLoading) {
            return false;
        }
        mPullDown = dy > 0;
        if (dy > mTouchSlop) {
            return !content.canScrollVertically(-1);
        }
        return dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = startPull(event.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startPull(dy);
                }
                if (mDragging && content != null) {
                    content.setTranslationY(mPullDown ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = mDragging && event.getActionMasked() == MotionEvent.ACTION_UP;
                mDragging = false;
                if (released && mListener != null && (mPullDown ? dy : -dy) >= mTriggerDistance) {
                    if (mPullDown) {
                        mRefreshing = true;
                        mListener.onRefresh(this);
                    } else {
                        mLoading = true;
                        mListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
