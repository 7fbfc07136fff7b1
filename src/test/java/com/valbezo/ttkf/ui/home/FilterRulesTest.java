/*
 * Checks the rules the list screens build on, each part tested apart from its screen. A
 * SearchDataView is placed in a bare Activity and its callback captures the query map; RegionView
 * and MoreView panels are built and fed options directly; the name search is tried with empty
 * input; and HouseListActivity is given a data set smaller than a page. Listener lambdas return
 * null because the listeners expect a return value, and results are copied into local arrays or
 * collections for the asserts. The tall screen qualifier keeps every 更多 group on screen so tap can
 * find its options.
 */
package com.valbezo.ttkf.ui.home;

import static com.valbezo.ttkf.ui.home.HomeListJobsTest.openAfterRegions;
import static com.valbezo.ttkf.ui.home.HomeListJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.MoreBean;
import com.valbezo.ttkf.bean.SelectBean;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.view.MoreView;
import com.valbezo.ttkf.ui.home.view.RegionView;
import com.valbezo.ttkf.widget.SearchDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The rules the list screens rest on: the filter bar's query map, its option panels, the name search and paging's end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that every 更多 group is laid out
public class FilterRulesTest extends JobsRig {

    @Test
    public void filterBarKeepsEveryChoiceUnderItsRequestKey() {
        Activity activity = openAfterRegions(Activity.class, new Intent(app(), Activity.class));
        SearchDataView bar = new SearchDataView(activity);
        // The bar is the whole content of a plain Activity, so taps reach only the bar and its
        // panels.
        activity.setContentView(bar);
        bar.setDataList(Arrays.asList("区域", "价格", "户型", "更多", "排序"));
        HashMap<String, Object> sent = new HashMap<>();
        // Each report replaces the previous map, so sent holds only the last one, which after 确定
        // must carry every choice.
        bar.setSelectCallback(map -> { sent.clear(); sent.putAll(map); });

        // Taps come in pairs, a tab then a label in its panel; under 更多 three labels are collected
        // and reported on 确定.
        tap(bar, "区域");
        tap(bar, "大祥区");
        tap(bar, "价格");
        tap(bar, "20-30万");
        tap(bar, "户型");
        tap(bar, "二室");
        tap(bar, "排序");
        tap(bar, "单价从高到低");
        tap(bar, "更多");
        tap(bar, "90-110m²");
        tap(bar, "朝南");
        tap(bar, "高楼层");
        tap(bar, "确定");

        HashMap<String, Object> expected = new HashMap<>();
        // Labels map to request values: 大祥区 to areaCode 430503, 20-30万 to 20-30, 二室 to 2, 单价从高到低
        // to order 5, 90-110m² to 90-110 and 高楼层 to 2, while 朝南 is sent as its own text.
        expected.put("areaCode", "430503");
        expected.put("salePriceType", "20-30");
        expected.put("roomType", "2");
        expected.put("order", "5");
        expected.put("floorAreaType", "90-110");
        expected.put("houseOrientation", "朝南");
        expected.put("loucengType", "2");
        assertEquals(expected, sent);
        assertEquals("the panel closes after each choice", 1, bar.getChildCount());
    }

    @Test
    public void regionPanelMarksOnlyTheTappedOptionAndReportsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RegionView panel = new RegionView(activity, null);
        activity.setContentView(panel);
        panel.init();
        ArrayList<SelectBean> options = new ArrayList<>();
        // 整租 starts selected, so the tap on 合租 must move the mark off it.
        options.add(new SelectBean("整租", true, "1"));
        options.add(new SelectBean("合租", false, "2"));
        panel.show(options);
        // One-element arrays let the lambdas record what they received.
        String[] picked = {null};
        boolean[] closed = {false};
        panel.setOnItemClickListener(text -> { picked[0] = text; return null; });
        panel.setOnItemClose(() -> { closed[0] = true; return null; });

        tap(panel, "合租");
        assertEquals("合租", picked[0]);
        assertFalse(options.get(0).getSelect());
        assertTrue(options.get(1).getSelect());
        // The background view closes the panel through the setOnItemClose callback.
        panel.findViewById(R.id.view_background).performClick();
        assertTrue(closed[0]);
    }

    @Test
    public void morePanelChoosesOnePerGroupAndResetClearsAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreView panel = new MoreView(activity, null);
        activity.setContentView(panel);
        panel.init(4);
        ArrayList<MoreBean> confirmed = new ArrayList<>();
        panel.setOnConfirmClickListener(list -> { confirmed.addAll(list); return null; });

        tap(panel, "朝南");
        RecyclerView tags = panel.findViewById(R.id.rv_tag);
        // The check pairs with init(4): each tag may be at most a quarter of the list's width, so
        // a 360-wide list allows 90.
        assertTrue("each tag fits its cell", tags.getChildAt(0).getWidth() <= tags.getWidth() / 4);
        // 朝北 after 朝南 replaces it within the 朝向 group, leaving 朝北 and 有电梯 chosen.
        tap(panel, "朝北");
        tap(panel, "有电梯");
        tap(panel, "确定");
        StringBuilder chosen = new StringBuilder();
        // Joining each group title with its chosen tag, in order, gives 朝向朝北电梯有电梯.
        for (MoreBean group : confirmed)
            for (SelectBean tag : group.getData()) if (tag.getSelect()) chosen.append(group.getTitle()).append(tag.getData());
        assertEquals("朝向朝北电梯有电梯", chosen.toString());

        tap(panel, "重置");
        // After 重置 no tag in any group of getList may stay selected.
        for (MoreBean group : panel.getList())
            for (SelectBean tag : group.getData()) assertFalse(tag.getData(), tag.getSelect());
    }

    @Test
    public void emptyNameSearchIsRefused() {
        // The callback throws if called, so an empty search must never reach it.
        SearchNameActivity.Companion.setOnCallback(name -> { throw new AssertionError("searched " + name); });
        SearchNameActivity search = openAfterRegions(SearchNameActivity.class, new Intent(app(), SearchNameActivity.class));
        ((EditText) search.findViewById(R.id.ed_search)).setText("");
        search.findViewById(R.id.tv_confirm).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused search keeps the screen open.
        assertFalse(search.isFinishing());
    }

    @Test
    public void pagingEndsWithAShortPage() {
        HouseListActivity list = openAfterRegions(HouseListActivity.class, new Intent(app(), HouseListActivity.class));
        int all = houses().getSecondHandList(query()).blockingFirst().getData().size();
        // The whole data set must be under 20 rows so it fits one page.
        assertTrue("fewer than a page", all < 20);
        waitForRows(list, R.id.rv_house, all);
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefreshLayout);
        // A short first page leaves load-more disabled.
        assertFalse(refresh.isEnableLoadMore());
        // Forcing onLoadMore anyway must leave the row count unchanged.
        list.onLoadMore(refresh);
        waitForAnswers();
        assertEquals(all, rows(list, R.id.rv_house));
    }
}
