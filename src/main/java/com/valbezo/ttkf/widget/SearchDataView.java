/*
 * A filter bar for search screens: a grid of tab titles sits at the top, and tapping a tab opens a
 * panel below it that holds that tab's options. Single-choice tabs share one RegionView, which is
 * filled from a fixed option list, while the "更多" tab opens a MoreView that has several sections.
 * Choosing an option maps its displayed text back to a request key, stores the key in a shared
 * parameter map, closes the panel and passes the whole map to the registered callback. Nothing in
 * this class removes keys from that map, so each callback carries every key chosen so far. Each
 * time a panel closes, the tab highlights are recomputed from the option lists.
 */
package com.valbezo.ttkf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.GamePoolKt;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.MoreBean;
import com.valbezo.ttkf.bean.RegionManager;
import com.valbezo.ttkf.bean.SelectBean;
import com.valbezo.ttkf.ui.home.view.MoreView;
import com.valbezo.ttkf.ui.home.view.RegionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SearchDataView extends RelativeLayout {
    /**
     * One SelectBean per tab. Its data holds the tab title, its select flag drives the highlight,
     * and its key is left empty. setDataList fills it and the adapter reads it.
     */
    private List<SelectBean> tab = new ArrayList<>();
    private RecyclerView recyclerView;
    private RegionView regionView;
    private MoreView moreView;
    /**
     * Request parameters gathered from every selection. Choosing again under the same key
     * overwrites the old value, and the same map instance is passed to the callback each time.
     */
    private HashMap<String, Object> dataMap;
    /**
     * Span count of the tab grid. It defaults to 4 unless the searchSpanCount attribute overrides
     * it, and it must be read before inits builds the GridLayoutManager.
     */
    private int count = 4;
    /**
     * Title of the tab whose panel is open, or empty when no panel is open. The option handler
     * uses it to pick the list and the request key, and the tab click handler uses it to close a
     * panel when its own tab is tapped again.
     */
    private String currCheckStr = "";

    public SearchDataView(Context context) {
        this(context, null);
    }

    public SearchDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: attributes come first so count is known when the grid is built, then the
     * children and adapter are created, then the option lists are filled. The lists are only read
     * from click handlers, so filling them after the adapter is attached is enough.
     */
    public SearchDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        inits();
        initList();
    }

    private void initList() {
        // Region options come from RegionManager for this context. Every other list is built
        // locally from fixed entries.
        regionList = RegionManager.alloc(getContext()).getRegion();
        priceTypeList = getPriceTypeList();
        roomTypeList = getRoomTypeList();
        orderTypeList = getOrderTypeList();
        openTimeList = getOpenTimeList();
        rentPriceType = getRentPriceTypeList();
        rentTypeList = getRentTypeList();
        unitPriceTypeList = getUnitPriceTypeList();
        sidxList = getSidxList();
        orderList = getOrderList();
        dataTypeList = getDataTypeList();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the single read, as the framework requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchDataView);
        count = typedArray.getInteger(R.styleable.SearchDataView_searchSpanCount, count);
        typedArray.recycle();
    }

    private void inits() {
        // The RecyclerView is added first and is the only child that stays. hasMoreViewInWindow
        // relies on this: any child count above one means a panel is showing.
        recyclerView = new RecyclerView(getContext());
        LayoutParams rlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, rlp);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), count));
        adapter = new SearchAdapter();
        recyclerView.setAdapter(adapter);
        // Both panels are created once and reused. They are attached only when a tab opens them
        // and detached by removeViews.
        regionView = new RegionView(getContext(), null);
        moreView = new MoreView(getContext(), null);
        dataMap = new HashMap<>();
        regionView.init();
        moreView.init(4);
        // Closing the region panel without choosing anything only detaches it and refreshes the
        // highlights. The select callback is not called.
        regionView.setOnItemClose(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                removeViews();
                return null;
            }
        });
        // s is the displayed text of the chosen option. It is matched against the data of the list
        // that belongs to currCheckStr, and the first match's key is stored. Example: with
        // currCheckStr "价格" and s "20-30万", salePriceType becomes "20-30". When nothing matches,
        // the map is left unchanged but the panel still closes and the callback still fires. "排序"
        // and "顺序" both write "order", so the one chosen last wins.
        regionView.setOnItemClickListener(s -> {
            switch (currCheckStr) {
                case "区域":
                    for (SelectBean selectBean : regionList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("areaCode", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "价格":
                    for (SelectBean selectBean : priceTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("salePriceType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "户型":
                    for (SelectBean selectBean : roomTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("roomType", selectBean.getKey());
                            break;
                        }
                    }
                case "类型":
                    for (SelectBean selectBean : dataTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("dataType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "方式":
                    for (SelectBean selectBean : rentTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("rentType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "排序":
                    for (SelectBean selectBean : orderTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("order", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "开盘时间":
                    for (SelectBean selectBean : openTimeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("openDateType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "均价":
                    for (SelectBean selectBean : unitPriceTypeList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("unitPriceType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "租金":
                    for (SelectBean selectBean : rentPriceType) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("rentPriceType", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "筛选":
                    for (SelectBean selectBean : sidxList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("sidx", selectBean.getKey());
                            break;
                        }
                    }
                    break;
                case "顺序":
                    for (SelectBean selectBean : orderList) {
                        if (selectBean.getData().equals(s)) {
                            dataMap.put("order", selectBean.getKey());
                            break;
                        }
                    }
                    break;
            }
            // The panel is closed and the highlights refreshed before the host is notified, so the
            // tab row already shows the new state when the callback runs.
            removeViews();
            if (selectCallback != null) {
                selectCallback.onSelectCallback(dataMap);
            }
            return null;
        });
        // For each section, the key of every selected item is put under that section's request
        // key. Because put overwrites, when several items in a section are selected, only the last
        // selected one in list order remains. getSelect is null-checked because the flag is a
        // boxed Boolean. Section titles not listed here are ignored.
        moreView.setOnConfirmClickListener(list -> {
            for (MoreBean bean : list) {
                switch (bean.getTitle()) {
                    case "朝向":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("houseOrientation", selectBean.getKey());
                            }
                        }
                        break;
                    case "楼层":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("loucengType", selectBean.getKey());
                            }
                        }
                        break;
                    case "楼龄":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("floorYearType", selectBean.getKey());
                            }
                        }
                        break;
                    case "装修":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("decorationType", selectBean.getKey());
                            }
                        }
                        break;
                    case "电梯":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("liftFlag", selectBean.getKey());
                            }
                        }
                        break;
                    case "建筑面积":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("floorAreaType", selectBean.getKey());
                            }
                        }
                        break;
                    case "房源特色":
                        for (SelectBean selectBean : bean.getData()) {
                            if (selectBean.getSelect() != null && selectBean.getSelect()) {
                                dataMap.put("lables", selectBean.getKey());
                            }
                        }
                        break;
                }
            }
            removeViews();
            if (selectCallback != null) {
                selectCallback.onSelectCallback(dataMap);
            }
            return null;
        });
    }

    /**
     * Rebuilds the tabs from plain titles, all unselected. A title has to match one of the labels
     * in setOnItemClick to open a panel; any other title only toggles currCheckStr and opens
     * nothing.
     */
    public void setDataList(List<String> list) {
        tab.clear();
        for (String str : list) {
            tab.add(new SelectBean(str, false, ""));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when at least one option in the tab's list is flagged as selected. "更多" looks
     * through every section of moreView, and an unknown title returns false. removeViews uses this
     * to decide which tabs stay highlighted.
     */
    private boolean getSelectStatus(String viewTitle) {
        boolean status = false;
        switch (viewTitle) {
            case "区域":
                for (SelectBean selectBean : regionList) {
                    if (selectBean.getSelect()) {
                        status = true;
                    }
                }
                break;
            case "价格":
                for (SelectBean selectBean : priceTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "户型":
                for (SelectBean selectBean : roomTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "类型":
                for (SelectBean selectBean : dataTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "方式":
                for (SelectBean selectBean : rentTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "排序":
                for (SelectBean selectBean : orderTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "开盘时间":
                for (SelectBean selectBean : openTimeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "均价":
                for (SelectBean selectBean : unitPriceTypeList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "租金":
                for (SelectBean selectBean : rentPriceType) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "筛选":
                for (SelectBean selectBean : sidxList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "顺序":
                for (SelectBean selectBean : orderList) {
                    if (selectBean.getSelect()) {
                        status =  true;
                    }
                }
                break;
            case "更多":
                for (MoreBean moreBean : moreView.getList()) {
                    for (SelectBean selectBean : moreBean.getData()) {
                        if (selectBean.getSelect() != null && selectBean.getSelect()) {
                            status =  true;
                        }
                    }
                }
                break;
        }
        return status;
    }

    /**
     * Lets a host close an open panel and find out whether anything was closed. It returns false,
     * and changes nothing, when only the tab grid is showing.
     */
    public boolean clearViewInWindow() {
        boolean status = false;
        if (hasMoreViewInWindow()) {
            removeViews();
            status = true;
        } 
        return status;
    }

    /**
     * Records the tab as current, then attaches the matching panel with a top margin of 45dp
     * converted to pixels. For single-choice tabs, regionView is refilled with that tab's list
     * before it is attached.
     */
    private void setOnItemClick(String tab) {
        currCheckStr = tab;
        LayoutParams rlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.topMargin = GamePoolKt.dp2px(45f);
        switch (tab) {
            case "区域":
                regionView.show(regionList);
                addView(regionView, rlp);
                break;
            case "价格":
                regionView.show(priceTypeList);
                addView(regionView, rlp);
                break;
            case "户型":
                regionView.show(roomTypeList);
                addView(regionView, rlp);
                break;
            case "排序":
                regionView.show(orderTypeList);
                addView(regionView, rlp);
                break;
            case "开盘时间":
                regionView.show(openTimeList);
                addView(regionView, rlp);
                break;
            case "方式":
                regionView.show(rentTypeList);
                addView(regionView, rlp);
                break;
            case "租金":
                regionView.show(rentPriceType);
                addView(regionView, rlp);
                break;
            case "均价":
                regionView.show(unitPriceTypeList);
                addView(regionView, rlp);
                break;
            case "筛选":
                regionView.show(sidxList);
                addView(regionView, rlp);
                break;
            case "顺序":
                regionView.show(orderList);
                addView(regionView, rlp);
                break;
            case "类型":
                regionView.show(dataTypeList);
                addView(regionView, rlp);
                break;
            // MoreView is attached without being refilled, so it keeps its own sections and
            // selections between openings.
            case "更多":
                addView(moreView, rlp);
                break;
        }
        // The grid is raised above the panel inside this layout, and this view is raised above its
        // siblings, so the tabs and the dropdown are drawn on top.
        recyclerView.bringToFront();
        bringToFront();
    }

    /**
     * When a panel is showing, every child that is not the RecyclerView is detached. Then each
     * tab's select flag is recomputed from its option list, which replaces the temporary true flag
     * set when the tab was tapped.
     */
    private void removeViews() {
        if (hasMoreViewInWindow()) {
            for (int i = 0; i < getChildCount(); i++) {
                if (!(getChildAt(i) instanceof RecyclerView)) {
                    removeView(getChildAt(i));
                }
            }
        }
        for (SelectBean selectBean : tab) {
            selectBean.setSelect(getSelectStatus(selectBean.getData()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts children rather than checking the panels, because the RecyclerView is the only
     * permanent child.
     */
    private boolean hasMoreViewInWindow() {
        return getChildCount() > 1;
    }

    /**
     * May be null. Both selection handlers check it before calling.
     */
    private onSelectCallback selectCallback;

    /**
     * Option lists for the single-choice tabs. Each entry holds the display text (data), a select
     * flag and the request key that is sent.
     */
    private ArrayList<SelectBean> regionList;
    private ArrayList<SelectBean> priceTypeList;
    private ArrayList<SelectBean> roomTypeList;
    private ArrayList<SelectBean> orderTypeList;
    private ArrayList<SelectBean> openTimeList;
    private ArrayList<SelectBean> rentTypeList;
    private ArrayList<SelectBean> rentPriceType;
    private ArrayList<SelectBean> unitPriceTypeList;
    private ArrayList<SelectBean> sidxList;
    private ArrayList<SelectBean> orderList;
    private ArrayList<SelectBean> dataTypeList;

    public void setSelectCallback(onSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * Keys are the "low-high" range behind each label, for example "30-40万" maps to "30-40". The
     * open-ended top entry pairs "150以上" with the key "150-99999".
     */
    private ArrayList<SelectBean> getPriceTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("20万以下", false, "0-20"));
        list.add(new SelectBean("20-30万", false, "20-30"));
        list.add(new SelectBean("30-40万", false, "30-40"));
        list.add(new SelectBean("40-50万", false, "40-50"));
        list.add(new SelectBean("50-60万", false, "50-60"));
        list.add(new SelectBean("60-80万", false, "60-80"));
        list.add(new SelectBean("80-100万", false, "80-100"));
        list.add(new SelectBean("120-150万", false, "120-150"));
        list.add(new SelectBean("150以上", false, "150-99999"));
        return list;
    }

    /**
     * Same "low-high" key format as the sale price list, used for the "租金" tab and sent as
     * rentPriceType.
     */
    private ArrayList<SelectBean> getRentPriceTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("1000元以下", false, "0-1000"));
        list.add(new SelectBean("2000-3000元", false, "2000-3000"));
        list.add(new SelectBean("3000-5000元", false, "3000-5000"));
        list.add(new SelectBean("5000-8000元", false, "5000-8000"));
        list.add(new SelectBean("8000-10000元", false, "8000-10000"));
        list.add(new SelectBean("10000元以上", false, "10000-99999"));
        return list;
    }

    /**
     * Keys for the "均价" tab, sent as unitPriceType, in the same range format.
     */
    private ArrayList<SelectBean> getUnitPriceTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("4000元以下", false, "0-4000"));
        list.add(new SelectBean("4000-5000元", false, "4000-5000"));
        list.add(new SelectBean("5000-6000元", false, "5000-6000"));
        list.add(new SelectBean("6000-7000元", false, "6000-7000"));
        list.add(new SelectBean("7000元以上", false, "7000-99999"));
        return list;
    }

    /**
     * Keys are field names sent as sidx. They are used together with the "顺序" list, which supplies
     * desc or asc under "order".
     */
    private ArrayList<SelectBean> getSidxList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("房屋销售数", false, "sell_house_count"));
        list.add(new SelectBean("房屋租赁数", false, "rent_house_count"));
        return list;
    }

    /**
     * Numeric string keys sent as rentType for the "方式" tab.
     */
    private ArrayList<SelectBean> getRentTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("整租", false, "1"));
        list.add(new SelectBean("合租", false, "2"));
        return list;
    }

    /**
     * Numeric string keys sent as dataType for the "类型" tab, one for each listed label.
     */
    private ArrayList<SelectBean> getDataTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("写字楼出租", false, "1"));
        list.add(new SelectBean("写字楼出售", false, "2"));
        list.add(new SelectBean("商铺出租", false, "3"));
        list.add(new SelectBean("商铺出售", false, "4"));
        list.add(new SelectBean("仓库出租", false, "5"));
        list.add(new SelectBean("仓库出售", false, "6"));
        return list;
    }

    /**
     * Keys sent under "order". The "排序" list writes the same key.
     */
    private ArrayList<SelectBean> getOrderList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("倒序", false, "desc"));
        list.add(new SelectBean("升序", false, "asc"));
        return list;
    }

    /**
     * Keys sent as roomType. The last entry covers every count above five.
     */
    private ArrayList<SelectBean> getRoomTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("一室", false, "1"));
        list.add(new SelectBean("二室", false, "2"));
        list.add(new SelectBean("三室", false, "3"));
        list.add(new SelectBean("四室", false, "4"));
        list.add(new SelectBean("五室", false, "5"));
        list.add(new SelectBean("五室以上", false, "6"));
        return list;
    }

    /**
     * Keys sent under "order" from the "排序" tab. Choosing here replaces any value set from "顺序".
     */
    private ArrayList<SelectBean> getOrderTypeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("最新发布", false, "1"));
        list.add(new SelectBean("总价从低到高", false, "2"));
        list.add(new SelectBean("总价从高到低", false, "3"));
        list.add(new SelectBean("单价从低到高", false, "4"));
        list.add(new SelectBean("单价从高到低", false, "5"));
        return list;
    }

    /**
     * Keys sent as openDateType for the "开盘时间" tab.
     */
    private ArrayList<SelectBean> getOpenTimeList() {
        ArrayList<SelectBean> list = new ArrayList<>();
        list.add(new SelectBean("本月开盘", false, "1"));
        list.add(new SelectBean("未来一个月", false, "2"));
        list.add(new SelectBean("未来三个月", false, "3"));
        list.add(new SelectBean("未来半年", false, "4"));
        list.add(new SelectBean("过去一个月", false, "5"));
        list.add(new SelectBean("全部已开盘", false, "6"));
        return list;
    }

    /**
     * One grid cell per tab. The arrow icon and the text color switch between the highlighted and
     * plain resources according to the tab's select flag.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.searchViewHolder> {

        @Override
        public searchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_search_data_layout, null, false);
            return new searchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(searchViewHolder holder, int i) {
            holder.textView.setText(tab.get(i).getData());
            holder.imageView.setImageResource(tab.get(i).getSelect() ?
                    R.mipmap.ic_arrow_down_full_c : R.mipmap.ic_arrow_down_full);
            holder.textView.setTextColor(getResources().getColor(tab.get(i).getSelect() ? R.color.colorPrimary :
                R.color.color_333333));
            // removeViews runs first, so any open panel closes and the highlights reset. If the
            // tapped tab is the one whose panel was open, currCheckStr is cleared and nothing
            // reopens, so a second tap closes the panel. Example: tap "价格" and its panel opens;
            // tap "价格" again and it closes; tap "户型" while "价格" is open, and "价格" closes while
            // "户型" opens.
            holder.itemView.setOnClickListener(v -> {
                removeViews();
                if (currCheckStr.equals(tab.get(i).getData())) {
                    currCheckStr = "";
                    return;
                }
                // The loop compares references, so only the tapped tab is flagged. It stays
                // highlighted while its panel is open.
                for (int x = 0; x < tab.size(); x++) {
                    if (tab.get(i) == tab.get(x)) {
                        tab.get(x).setSelect(true);
                    }
                }
                notifyDataSetChanged();
                setOnItemClick(tab.get(i).getData());
            });
        }

        @Override
        public int getItemCount() {
            return tab.size();
        }

        class searchViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;
            public searchViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_tab);
                imageView = itemView.findViewById(R.id.iv_full);
            }
        }

    }

    private SearchAdapter adapter;

    /**
     * Receives the shared parameter map after every confirmed selection, containing all keys
     * gathered so far.
     */
    public interface onSelectCallback {
        void onSelectCallback(HashMap<String, Object> map);
    }
}
