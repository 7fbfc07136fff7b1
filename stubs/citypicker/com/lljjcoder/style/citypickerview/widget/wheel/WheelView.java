// Stands in for citypicker's WheelView: a vertical wheel showing the rows around its current item, turned by dragging.
package com.lljjcoder.style.citypickerview.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library wheel, this stub neither animates nor flings: the rows are rebuilt as child
 * views, and a drag moves the wheel by whole rows at once.
 */
public class WheelView extends LinearLayout {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index (wrapped round when cyclic, else kept within the items) and tells
     * the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            // On a non-cyclic wheel this stub clamps an out-of-range index to the first or last
            // item, whereas the library's setCurrentItem ignores such an index and leaves the
            // wheel where it was.
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            buildRows();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        buildRows();
    }

    /** The colour of the lines around the current row, as hex digits without '#'. */
    public void setLineColorStr(String lineColorStr) {
        linePaint.setColor(Color.parseColor("#" + lineColorStr));
        invalidate();
    }

    private void buildRows() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
            addView(viewAdapter.getItem(index, this));
        }
    }

    private int rowHeight() {
        View row = getChildAt(0);
        return row != null && row.getHeight() > 0 ? row.getHeight() : getHeight() / Math.max(visibleItems, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View center = getChildAt(visibleItems / 2);
        if (center != null) {
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int height = rowHeight();
                if (height > 0) {
                    int rows = (int) ((lastTouchY - event.getY()) / height);
                    if (rows != 0) {
                        lastTouchY -= rows * height;
                        setCurrentItem(currentItem + rows);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
