package com.valbezo.ttkf.widget.tab;

import android.graphics.Canvas;

/**
 * 指示器动画
 */
public interface AnimatedIndicatorInterface {

    long DEFAULT_DURATION = 500;

    void setSelectedTabIndicatorColor(int color);

    void setSelectedTabIndicatorHeight(int height);

    /**
     * Receives a play time from 0 to getDuration(), which the caller derives from the page scroll
     * offset.
     */
    void setCurrentPlayTime(long time);

    /**
     * 提供tablayout信息
     * @param currentPositionLeft 当前位置左边距
     * @param targetPositionLeft 目标位置左边距
     * @param currentPositionCenter 当前位置中心点
     * @param targetPositionCenter 目标位置中心点
     * @param currentPositionRight 当前位置右边距
     * @param targetPositionRight 目标位置右边距
     */
    void setIntValues(int currentPositionLeft, int targetPositionLeft,int currentPositionCenter,int targetPositionCenter,int currentPositionRight,int targetPositionRight);

    /**
     * Called after the tab layout has drawn, so the indicator paints on top.
     */
    void draw(Canvas canvas);

    long getDuration();
}
