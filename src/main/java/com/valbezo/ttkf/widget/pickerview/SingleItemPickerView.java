/*
 * Shows a single-column wheel picker in a bottom popup window and reports the confirmed choice to
 * an OnItemSelectedListener. The caller must call init with a Context first. Each showPicker
 * overload fills in defaults and reaches the seven-argument version. That version stores the
 * options in fields, builds a fresh popup and wheel from the layout, then shows it. Pressing OK
 * reads the wheel's current index, sends its text and index to the listener, and dismisses the
 * popup.
 */
package com.valbezo.ttkf.widget.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.style.citypickerview.widget.CanShow;
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.lljjcoder.utils.utils;
import com.valbezo.ttkf.R;

/**
 * 功能：单独一项选择器
 */

public class SingleItemPickerView implements CanShow, OnWheelChangedListener {

    /**
     * Wheel from the inflated layout; it is replaced each time the popup is rebuilt.
     */
    private WheelView mView;

    private static final int VISIBLE_ITEM = 5;

    /**
     * Receives the confirmed choice in onOkClick; may be null, in which case OK only closes the
     * popup.
     */
    private OnItemSelectedListener mBaseListener;

    //控制菜单显示的view
    private View popview;

    private PopupWindow popwindow;

    /**
     * Adapter over the current data array; onOkClick reads the confirmed item's text from it.
     */
    ArrayWheelAdapter arrayWheelAdapter;

    private Context context;

    private TextView tv_ok;

    private TextView tv_itemTip;

    /**
     * Item to preselect, matched by equals against the data array in setUpData.
     */
    private String selectedStr;

    private TextView tv_title;

    private TextView tv_cancel;

    private RelativeLayout rl_title;

    private String tip;

    private String title;

    private String actionMsg;

    /**
     * When no item matches selectedStr, this chooses between preselecting the middle item and
     * leaving the wheel where it is.
     */
    private boolean centerDefault;

    private boolean checked;


    public void setOnItemClickListener(OnItemSelectedListener listener){
        this.mBaseListener = listener;
    }

    public void init(Context context){
        this.context = context;
    }


    /**
     * 初始化pickerview
     */
    private void initPickerPopwindow(String[] data) {
        //将选择器布局设置到popwindow上
        popview = LayoutInflater.from(context).inflate(R.layout.pop_item_picker, null);
        // The title bar id comes from the picture library's R class, so the inflated layout must
        // contain a view with that id.
        mView = popview.findViewById(R.id.id_province);
        tv_ok = popview.findViewById(R.id.tv_ok);
        tv_itemTip = popview.findViewById(R.id.tv_itemTip);
        rl_title = popview.findViewById(com.luck.picture.lib.R.id.rl_title);
        tv_cancel = popview.findViewById(R.id.tv_cancel);
        tv_title = popview.findViewById(R.id.tv_title);
        //弹出时的pop
        popwindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // 弹出时输入法不遮盖
        popwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置动画
        popwindow.setAnimationStyle(R.style.AnimBottom);
        //设置背景
        popwindow.setBackgroundDrawable(new ColorDrawable());
        popwindow.setTouchable(true);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(true);
        //设置pop关闭监听
        popwindow.setOnDismissListener(() -> utils.dismissPop(context));
        //监听选择项的变化
        mView.addChangingListener(this);
        //点击确定的时候
        tv_ok.setOnClickListener(view -> onOkClick());

        // Data is bound and the default item chosen before the tip and title are applied; the
        // popup itself is only shown later by showPicker.
        setUpData(data);
        // Paired with utils.dismissPop in the dismiss listener above, so each popup shown gets a
        // matching call when it closes.
        utils.showPop(context);

        if (!TextUtils.isEmpty(tip)) {
            tv_itemTip.setVisibility(View.VISIBLE);
            tv_itemTip.setText(tip);
        } else {
            tv_itemTip.setVisibility(View.GONE);
        }

        // An empty title hides the whole title bar, cancel button included; otherwise the cancel
        // text is actionMsg, which can be null.
        if (TextUtils.isEmpty(title)) {
            rl_title.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
            tv_cancel.setText(actionMsg);
            tv_cancel.setOnClickListener(view -> hide());
        }

    }

    /**
     * 点击确定的时候
     */
    private void onOkClick() {
        if (mBaseListener != null) {
            // The wheel's current index gives both values: the adapter's text at that index and
            // the index itself.
            mBaseListener.onSelected(arrayWheelAdapter.getItemText(mView.getCurrentItem()).toString(),
                mView.getCurrentItem());
        }
        // The popup closes whether or not a listener is set.
        hide();
    }

    /**
     * 设置pickerview数据
     */
    private void setUpData(String[] data) {
        // A new adapter is built for each call, so the wheel never keeps items from an earlier
        // showPicker.
        arrayWheelAdapter = new ArrayWheelAdapter(context, data);
        mView.setViewAdapter(arrayWheelAdapter);

        arrayWheelAdapter.setItemResource(R.layout.default_item_city);
        arrayWheelAdapter.setItemTextResource(R.id.default_item_city_name_tv);

        /*设置item的选中项*/

        //选中的默认下标
        int selectIndex = -1;

        // Linear search for the first equal entry; duplicate entries resolve to the earliest
        // index. Example: data {"A","B","B"} with selectedStr "B" gives index 1.
        if (!TextUtils.isEmpty(selectedStr)) {
            for (int i = 0; i < data.length; i++) {
                if (selectedStr.equals(data[i])) {
                    selectIndex = i;
                    break;
                }
            }
        }

        if (-1 != selectIndex) {//直接显示默认的选项
            mView.setCurrentItem(selectIndex);
        } else if (selectIndex == -1 && centerDefault) {//默认选第几个元素
            // Picks the middle item, or the lower of the two middles when the count is even.
            // Example: 5 items give index 2; 4 items give 4/2-1 = 1.
            int i = data.length % 2 == 0 ? data.length / 2 - 1 : data.length / 2;
            mView.setCurrentItem(i);
        }
        //设置item数量
        mView.setVisibleItems(VISIBLE_ITEM);
        //关闭循环滚动
        mView.setCyclic(false);
        mView.setLineColorStr("FFFFFF");
    }

    /**
     * 显示picker
     */
    public void showPicker(String[] items, String defaultData) {
        // No tip, so the tip line is hidden.
        showPicker(items, defaultData, null);
    }


    /**
     * 显示picker
     */
    public void showPicker(String[] items, String defaultData, String tip) {
        // No title, so the title bar is hidden; the middle item is preselected when defaultData
        // does not match.
        showPicker(items, defaultData, tip, null, null, false);
    }

    /**
     * 显示picker
     */
    public void showPicker(String[] items, String defaultData, String tip, String title, String actionMsg, boolean isFilter) {
        showPicker(items, defaultData, tip, title, actionMsg, isFilter, true);
    }

    /**
     * 显示picker
     */
    public void showPicker(String[] items, String defaultData, String tip, String title, String actionMsg, boolean isFilter, boolean centerDefault) {

        // Options are stored first because initPickerPopwindow and setUpData read them from these
        // fields.
        this.selectedStr = defaultData;
        this.tip = tip;
        this.title = title;
        this.actionMsg = actionMsg;
        this.checked = isFilter;
        this.centerDefault = centerDefault;
        initPickerPopwindow(items);
        if (!isShow()) {
            //设置pop的弹出位置
            popwindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * 隐藏菜单
     */
    @Override
    public void hide() {
        if (isShow()) {
            popwindow.dismiss();
        }
    }


    /**
     * 获取pop是否显示
     */
    @Override
    public boolean isShow() {
        return popwindow.isShowing();
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {

    }
}
