/*
 * Tab bar that hides TabLayout's own indicator and paints a pluggable AnimatedIndicatorInterface
 * over the tabs. After setupWithViewPager, each onPageScrolled call works out a start tab and a
 * target tab. It passes their left, center and right x positions to the indicator, along with a
 * play time that is the page offset scaled by the indicator's duration. mCurrentPosition records
 * the tab a drag starts from and is resynced when the pager jumps or settles. onLayout creates the
 * default indicator on first layout and replays the last scroll values, so the indicator matches
 * the laid-out tabs. A single shared TextView is set as the custom view of whichever tab is
 * selected.
 */
package com.valbezo.ttkf.widget.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valbezo.ttkf.R;

public class DachshundTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {

    /**
     * The row that holds the tab views; all x positions are read from its children.
     */
    private LinearLayout mTabStrip;

    private int mIndicatorColor;

    private int mIndicatorHeight;

    private AnimatedIndicatorInterface mAnimatedIndicator;

    private static final int DEFAULT_HEIGHT_DP = 6;

    private boolean mCenterAlign;

    /**
     * Tab the indicator animates from; it is reset in onPageScrolled when the pager jumps or comes
     * to rest.
     */
    private int mCurrentPosition;

    /**
     * Last values passed to onPageScrolled, kept so onLayout can replay them.
     */
    private int mTempPosition;

    private float mTempPositionOffset;

    private int mTempPositionOffsetPixels;

    /**
     * Callback fired with the position of each newly selected tab.
     */
    public interface onSelectListener {
        void onTabSelect(int position);
    }

    private DachshundTabLayout.onSelectListener listener;

    private TextView tabItem;

    /**
     * Builds the TextView once and then reuses it for every selected tab; onTabUnselected clears
     * the old tab's custom view.
     */
    private TextView getTabItem() {
        if (tabItem != null) {
            return tabItem;
        }
        tabItem = new TextView(getContext());
        tabItem.setTextSize(18);
        tabItem.setGravity(Gravity.TOP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fixed 30dp height replaces the WRAP_CONTENT height set just above.
        layoutParams.height = dpToPx(30);
        tabItem.setLayoutParams(layoutParams);
        tabItem.setTextColor(getResources().getColor(R.color.black));
        return tabItem;
    }

    public void setListener(onSelectListener listener) {
        this.listener = listener;
    }

    public DachshundTabLayout(Context context) {
        this(context, null);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calls super directly so the built-in indicator is drawn at zero height, while this
        // class's override would only store the value.
        super.setSelectedTabIndicatorHeight(0);

        // Assumes TabLayout's first child is a LinearLayout; the cast fails otherwise.
        mTabStrip = (LinearLayout) super.getChildAt(0);

        TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.DachshundTabLayout);
        // Defaults are 6dp height, the colorPrimary color and no centering.
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.DachshundTabLayout_tl_indicator_height, dpToPx(DEFAULT_HEIGHT_DP));
        mIndicatorColor = a.getColor(R.styleable.DachshundTabLayout_tl_indicator_color, getResources().getColor(R.color.colorPrimary));
        mCenterAlign = a.getBoolean(R.styleable.DachshundTabLayout_tl_indicator_center_align, false);
        a.recycle();

        // 设置选中item文字高度相关
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(final Tab tab) {
                // Copies the tab's text into the shared view before it is set as the tab's custom
                // view.
                getTabItem().setText(tab.getText());
                tab.setCustomView(getTabItem());
                if (listener != null) {
                    listener.onTabSelect(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The padding lets the first and last tabs scroll to the middle. Example: with a 1080px
        // bar and a 200px first tab, the left padding is 540-100 = 440, so that tab's center lands
        // at 540.
        if (mCenterAlign && mTabStrip.getChildCount() > 0) {
            View firstTabView = ((ViewGroup)getChildAt(0)).getChildAt(0);
            View lastTabView = ((ViewGroup)getChildAt(0)).getChildAt(((ViewGroup)getChildAt(0)).getChildCount() - 1);
            ViewCompat.setPaddingRelative(getChildAt(0), getWidth() / 2 - firstTabView.getWidth() / 2, 0, getWidth() / 2 - lastTabView.getWidth() / 2, 0);
        }
        // The indicator is created lazily here so that an indicator set earlier through
        // setAnimatedIndicator is not replaced.
        if (mAnimatedIndicator == null) {
            setupAnimatedIndicator();
        }
        //一进来，强制刷新一次TL的可视效果，刷新左边距，右边距，中心点
        onPageScrolled(mTempPosition, mTempPositionOffset, mTempPositionOffsetPixels);
    }

    private void setupAnimatedIndicator() {
        setAnimatedIndicator(new DachshundIndicator(this));
    }

    /**
     * 设置自己的动画效果
     */
    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        // Pushes the stored color and height into the new indicator, so values set before it
        // existed still take effect.
        this.mAnimatedIndicator = animatedIndicator;
        mAnimatedIndicator.setSelectedTabIndicatorColor(mIndicatorColor);
        mAnimatedIndicator.setSelectedTabIndicatorHeight(mIndicatorHeight);
        invalidate();
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        this.mIndicatorColor = color;
        // The value is kept even without an indicator, for setAnimatedIndicator to apply later.
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorColor(color);
            invalidate();
        }
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        this.mIndicatorHeight = height;
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.setSelectedTabIndicatorHeight(height);
            invalidate();
        }
    }

    public void setCenterAlign(boolean centerAlign) {
        this.mCenterAlign = centerAlign;
        // Padding is only recomputed in onLayout, so a new layout pass is requested.
        requestLayout();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        // Removing before adding keeps this class registered once when the method is called again
        // with the same pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Painted after the tabs, so the indicator sits on top of them.
        super.draw(canvas);
        if (mAnimatedIndicator != null) {
            mAnimatedIndicator.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mTempPosition = position;
        mTempPositionOffset = positionOffset;
        mTempPositionOffsetPixels = positionOffsetPixels;
        //第一处：
        //原版的position就是左边的pos。无论你是否拖动，先拖到左边。也就是手指第一次摸到屏幕时回调的position和positionOffsetPixels是一样的
        //此时有2中情况，swich
        //1.positionOffsetPixels==0 ，即不拖动。此时需要reset
        //2.拖动。position就是左边的pos，与mCurrentPosition一样

        //一进来 mTempPosition =0
        //一进来 mCurrentPosition =0

        //case 1
        if (mTempPosition > mCurrentPosition || (mTempPosition + 1) < mCurrentPosition) {//切换tab时同步mCurrentPosition
            mCurrentPosition = mTempPosition;
        }

        //case 2
        if (position != mCurrentPosition) {//拖过了头

            int currentPositionLeft = (int) getChildXLeft(mCurrentPosition);
            int currentPositionCenter = (int) getChildXCenter(mCurrentPosition);
            int currentPositionRight = (int) getChildXRight(mCurrentPosition);

            int tempPositionLeft = (int) getChildXLeft(position);
            int tempPositionRight = (int) getChildXRight(position);
            int tempPositionCenter = (int) getChildXCenter(position);
            if (mAnimatedIndicator != null) {
                mAnimatedIndicator.setIntValues(currentPositionLeft, tempPositionLeft, currentPositionCenter, tempPositionCenter, currentPositionRight, tempPositionRight);
                // The offset falls from 1 toward 0 while moving left, so the play time is
                // 1-offset. Example: with a 500 duration and offset 0.25, the play time is 375.
                mAnimatedIndicator.setCurrentPlayTime((long) ((1 - positionOffset) * (int) mAnimatedIndicator.getDuration()));
            }
        } else {
            int currentPositionLeft = (int) getChildXLeft(mCurrentPosition);
            int currentPositionCenter = (int) getChildXCenter(mCurrentPosition);
            int currentPositionRight = (int) getChildXRight(mCurrentPosition);
            int nextPositionLeft, nextPositionRight, nextPositionCenter;

            // The last tab has no right neighbour, so the target is the tab itself and the
            // indicator does not move.
            if (mTabStrip.getChildAt(position + 1) != null) {
                nextPositionLeft = (int) getChildXLeft(position + 1);
                nextPositionCenter = (int) getChildXCenter(position + 1);
                nextPositionRight = (int) getChildXRight(position + 1);
            } else {
                //最后一个Tab 也就不存在拖动动画
                nextPositionLeft = (int) getChildXLeft(position);
                nextPositionCenter = (int) getChildXCenter(position);
                nextPositionRight = (int) getChildXRight(position);
            }
            if (mAnimatedIndicator != null) {
                mAnimatedIndicator.setIntValues(currentPositionLeft, nextPositionLeft, currentPositionCenter, nextPositionCenter, currentPositionRight, nextPositionRight);
                // Example: with a 500 duration and offset 0.4, the play time is 200, which is 40%
                // of the way to the next tab.
                mAnimatedIndicator.setCurrentPlayTime((long) ((int) mAnimatedIndicator.getDuration() * positionOffset));
            }
        }

        // An offset of exactly 0 means the pager rests on this page, so the next drag starts from
        // it.
        if (positionOffset == 0) {
            //一处tab后，滚动而回的，此时我们把mCurrentPosition复原
            mCurrentPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * 必须用mTabStrip的child。因为默认的getChildAt(i)是TabLayout 这个viewGroup的孩子。其中还有mTabStrip
     */
    public float getChildXLeft(int index) {
        // A missing index, for example one past the last tab, yields 0.
        View childView = mTabStrip.getChildAt(index);
        if (childView != null) {
            return childView.getX();
        } else {
            return 0;
        }
    }

    public float getChildXCenter(int index) {
        View childView = mTabStrip.getChildAt(index);
        if (childView != null) {
            // Falls back to the measured width before layout has set a width. Example: x 100 and
            // width 200 give a center of 200.
            int width = childView.getWidth() == 0 ? childView.getMeasuredWidth() : childView.getWidth();
            return childView.getX() + width / 2;
        } else {
            return 0;
        }
    }

    public float getChildXRight(int index) {
        View childView = mTabStrip.getChildAt(index);
        if (childView != null) {
            int width = childView.getWidth() == 0 ? childView.getMeasuredWidth() : childView.getWidth();
            // Example: x 100 and width 200 give a right edge of 300.
            return childView.getX() + width;
        } else {
            return 0;
        }
    }

    /**
     * This is the tab the indicator animates from, which can differ from the pager's selected page
     * during a drag.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public AnimatedIndicatorInterface getAnimatedIndicator() {
        return mAnimatedIndicator;
    }

    /**
     * dp 2 px
     */
    private int dpToPx(int dpVal) {
        // Uses the system display metrics, not this view's own resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dpVal, Resources.getSystem().getDisplayMetrics());
    }


}
