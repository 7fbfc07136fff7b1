/*
 * The constructor builds the icon and the title and ends with setSelected(false), so every tab
 * starts in the unselected colour until BottomBar selects one. The position stays -1 until
 * BottomBar.addItem sets it. setTabPosition is package-private, so only classes in this package
 * can change it.
 */
package com.valbezo.ttkf.widget.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.valbezo.ttkf.R;

/**
 * One tab of the BottomBar: an icon over a title. The icon follows the selected state (a
 * state_selected drawable), the title turns the accent colour.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private int tabPosition = -1;

    public BottomBarTab(Context context, @DrawableRes int iconRes, String titleText) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        // 24dp is turned into pixels for this screen and truncated; the result is used for both
        // sides of the icon.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call must stay, because it sets the state that the icon's drawable reads.
        super.setSelected(selected);
        title.setTextColor(getResources().getColor(selected ? R.color.color_ff8a32 : R.color.color_999999));
    }

    void setTabPosition(int position) {
        tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
