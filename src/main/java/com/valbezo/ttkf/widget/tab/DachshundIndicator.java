/*
 * The tab layout gives the start and end edges of a move through setIntValues, then drives
 * setCurrentPlayTime from 0 to getDuration. Each call recomputes both edges and asks the layout to
 * redraw, and draw paints the bar from those edges. Colour and height come in through their
 * setters.
 */
package com.valbezo.ttkf.widget.tab;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A rounded bar under the selected tab that stretches like a dachshund while moving: its leading
 * end runs ahead and its trailing end catches up.
 */
public class DachshundIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Interpolator leading = new DecelerateInterpolator();
    private final Interpolator trailing = new AccelerateInterpolator();
    private int height;
    private int startLeft, endLeft, startRight, endRight;
    private float left, right;

    public DachshundIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        this.height = height;
    }

    @Override
    public void setIntValues(int currentPositionLeft, int targetPositionLeft, int currentPositionCenter,
                             int targetPositionCenter, int currentPositionRight, int targetPositionRight) {
        startLeft = currentPositionLeft;
        endLeft = targetPositionLeft;
        startRight = currentPositionRight;
        endRight = targetPositionRight;
    }

    /**
     * Time 0 puts the bar under the current tab, getDuration() under the target tab.
     */
    @Override
    public void setCurrentPlayTime(long time) {
        float fraction = (float) time / getDuration();
        // The direction decides which edge leads. Moving right, the right edge follows the
        // decelerate curve and runs ahead, while the left edge accelerates behind it; moving left,
        // the roles swap.
        boolean forward = endLeft >= startLeft;
        float leftFraction = (forward ? trailing : leading).getInterpolation(fraction);
        float rightFraction = (forward ? leading : trailing).getInterpolation(fraction);
        // Example: left going 0 to 200 and right going 100 to 300, at half time, give 0.25 and
        // 0.75 on the default curves, so left is 50 and right is 250. The bar is then 200 wide,
        // twice its 100 at rest.
        left = startLeft + (endLeft - startLeft) * leftFraction;
        right = startRight + (endRight - startRight) * rightFraction;
        tabLayout.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(left, tabLayout.getHeight() - height, right, tabLayout.getHeight());
        // A corner radius of half the height gives round ends; the bar sits on the layout's bottom
        // edge.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public long getDuration() {
        return DEFAULT_DURATION;
    }
}
