/*
 * Drives the agent search, agent profile and help-find-a-home screens through Robolectric, and
 * checks what each shows against the data the test rig's services return. Every path starts from
 * MainActivity through fromHome, which opens it with HomeListJobsTest.openAfterRegions, lays it
 * out and clicks or taps an entry. The tests then follow the started screen with next and poll
 * with waitUntil, because the lists fill after their requests answer. agentSales reads the 买卖
 * count out of each agent row, and helpFind walks the helper form, the city picker round trip and
 * the submit for either tab.
 */
package com.valbezo.ttkf.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J40 find an agent, J41 the agent's profile, J42 帮你找房: from the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AgentHelpFindJobsTest extends JobsRig {

    /** The home screen after a tap of the view of this id, or of the view with this text inside it. */
    private static MainActivity fromHome(int within, String text) {
        MainActivity main = HomeListJobsTest.openAfterRegions(MainActivity.class, new Intent(app(), MainActivity.class));
        layout(main);
        // A null text means the id names the view to click itself, as for the banner in helpFind;
        // otherwise tap looks for the text inside that view, as for the 找经纪人 entry in
        // rv_item_entry.
        if (text == null) main.findViewById(within).performClick();
        else tap(main.findViewById(within), text);
        return main;
    }

    /** The 买卖 counts of the agent rows, top to bottom; each row's store must start with the district. */
    private static List<Integer> agentSales(Activity screen, String district) {
        RecyclerView list = screen.findViewById(R.id.rv_broker);
        List<Integer> sales = new ArrayList<>();
        // Items are counted from the adapter, so the result has one entry per item the adapter
        // holds, and an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The store text is passed as the failure message, so a row with the wrong district is
            // shown in the report.
            assertTrue(text(row, R.id.tv_decs), text(row, R.id.tv_decs).startsWith(district));
            // The group captures the digits between 买卖 and 套, so a content of 买卖12套 yields 12; a
            // row without that pattern fails at the assert below rather than in group or parseInt.
            Matcher m = Pattern.compile("买卖(\\d+)套").matcher(text(row, R.id.tv_content));
            assertTrue(m.find());
            sales.add(Integer.parseInt(m.group(1)));
        }
        return sales;
    }

    @Test
    public void findAnAgentByDistrictSortAndNameThenOpenTheirPage() {
        // Before any filter is chosen, the broker list is expected to reach five rows.
        FindBrokerActivity brokers = next(fromHome(R.id.rv_item_entry, "找经纪人"), FindBrokerActivity.class);
        waitUntil(() -> rows(brokers, R.id.rv_broker) == 5);
        View bar = brokers.findViewById(R.id.search_content);

        // The bar's 筛选 and 顺序 panels are used to sort by 房屋销售数 in 升序.
        tap(bar, "筛选");
        tap(bar, "房屋销售数");
        tap(bar, "顺序");
        tap(bar, "升序");
        // A first row of 3 marks that the re-sorted list has arrived; the loop below then checks
        // each neighbouring pair, so 3,5,5,8,11 passes while 5,3 fails.
        waitUntil(() -> agentSales(brokers, "").get(0) == 3);
        List<Integer> ascending = agentSales(brokers, "");
        assertEquals(5, ascending.size());
        for (int i = 1; i < 5; i++) assertTrue(ascending.toString(), ascending.get(i - 1) <= ascending.get(i));

        // Narrowing to 双清区 leaves two agents, and agentSales now also requires each store to start
        // with 双清区.
        tap(bar, "区域");
        tap(bar, "双清区");
        waitUntil(() -> rows(brokers, R.id.rv_broker) == 2);
        assertEquals(2, agentSales(brokers, "双清区").size());
        // Load-more is driven directly through onLoadMore, and waitForAnswers lets its request
        // finish; the test only needs this step not to fail.
        brokers.onLoadMore(brokers.findViewById(R.id.broker_smartRefreshLayout));
        waitForAnswers();

        brokers.findViewById(R.id.tv_search).performClick();
        // The name search opens over the broker list, and confirming 陈 must filter that same list
        // down to one agent.
        SearchNameActivity search = next(brokers, SearchNameActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("陈");
        search.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> rows(brokers, R.id.rv_broker) == 1);
        View only = row(brokers.findViewById(R.id.rv_broker), 0);
        assertTrue(text(only, R.id.tv_name).startsWith("陈静"));

        only.performClick();
        // peekNextStartedActivity reads the pending start without consuming it, here the profile
        // of agent 15.
        assertEquals("15", shadowOf(brokers).peekNextStartedActivity().getStringExtra("agentUserId"));
    }

    @Test
    public void agentPageShowsTheirEstatesListingsAndDealsOfTheYear() {
        // The profile is opened directly for agent 12, and counts are read only after both deal
        // record lists have rows.
        BrokerInfoActivity page = open(BrokerInfoActivity.class, new Intent(app(), BrokerInfoActivity.class).putExtra("agentUserId", "12"));
        waitUntil(() -> rows(page, R.id.rv_ta_sale_record) > 0 && rows(page, R.id.rv_ta_rent_record) > 0);
        layout(page);
        assertEquals("李娜", text(page, R.id.tv_name));
        // The counts 4 and 2 reappear in the section titles, while the year's deal titles carry
        // their own totals of 11 and 2.
        assertEquals("4", text(page, R.id.tv_sale_count));
        assertEquals("2", text(page, R.id.tv_rent_count));
        assertEquals("TA的二手房(4)", text(page, R.id.tv_title_2));
        assertEquals("TA的租房(2)", text(page, R.id.tv_title_3));
        assertEquals("近一年买卖成交记录(11)", text(page, R.id.tv_title_4));
        assertEquals("近一年租赁成交记录(2)", text(page, R.id.tv_title_5));
        int estates = rows(page, R.id.rv_ta_area);
        // Between one and four estate rows are accepted.
        assertTrue(estates > 0 && estates <= 4);
        RecyclerView sales = page.findViewById(R.id.rv_ta_sale_record);
        assertEquals("已售", text(row(sales, 0), R.id.tv_status));
        // Only attached children are checked; each price must be a whole number or have up to two
        // decimals before 万, so 23万 and 23.5万 pass but 23.456万 fails.
        for (int i = 0; i < sales.getChildCount(); i++) assertTrue(text(sales.getChildAt(i), R.id.tv_already_price).matches("\\d+(\\.\\d{1,2})?万"));
        assertEquals("已租", text(row(page.findViewById(R.id.rv_ta_rent_record), 0), R.id.tv_status));

        page.findViewById(R.id.tv_ta_send_more).performClick();
        // getNextStartedActivity consumes the start, so the second click below is read on its own.
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), more.getComponent().getClassName());
        page.findViewById(R.id.tv_ta_rent_more).performClick();
        assertEquals(RentHouseActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 帮你找房 from the home banner: on the tab of this title, the city picked in ChooseCityActivity, the options, 确定. */
    private static LFResultActivity helpFind(String tab, String city, String... options) {
        // The banner itself is the click target, which is why fromHome gets null text.
        HelperHouseActivity helper = next(fromHome(R.id.iv_adv_banner, null), HelperHouseActivity.class);
        layout(helper);
        tap(helper.findViewById(R.id.tb_tab), tab);
        layout(helper);
        // The current ViewPager page picks the form: page 0 is the new-house fragment, any other
        // page the second-hand one.
        View form = ((ViewPager) helper.findViewById(R.id.find_viewPager)).getCurrentItem() == 0
                ? fragment(helper, HelperNewHouseFragment.class).requireView()
                : fragment(helper, HelperSendHouseFragment.class).requireView();
        // Picking the city is a round trip: the address row starts ChooseCityActivity for a
        // result, the test opens that intent, taps the city, then hands the picker's result code
        // and intent back to the helper, whose form must then show the city.
        form.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(helper).getNextStartedActivityForResult().intent;
        ChooseCityActivity cities = open(ChooseCityActivity.class, pick);
        layout(cities);
        tap(cities.findViewById(R.id.regionview), city);
        shadowOf(helper).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(city, text(form, R.id.tv_city));
        // Options are tapped in the order given, then 确定 submits and LFResultActivity follows.
        for (String option : options) tap(form, option);
        tap(form, "确定");
        return next(helper, LFResultActivity.class);
    }

    @Test
    public void helpFindNewHousesByCityBudgetAndArea() {
        // 北塔区 with 80万-100万 and 90-110m² matches only 邵阳碧桂园, whose row opens the new-house detail.
        LFResultActivity result = helpFind("新房", "北塔区", "80万-100万", "90-110m²");
        waitUntil(() -> rows(result, R.id.rv_look_for_record) > 0);
        assertEquals(1, rows(result, R.id.rv_look_for_record));
        View only = row(result.findViewById(R.id.rv_look_for_record), 0);
        assertEquals("邵阳碧桂园", text(only, R.id.tv_title));
        only.performClick();
        assertEquals(NewHouseDetailsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpFindSecondHandHousesByRoomsAndBudget() {
        // The second-hand result row passes its HouseBean under the data extra, identified here by
        // id 1006.
        LFResultActivity result = helpFind("二手房", "邵阳市", "三室", "80万-100万");
        waitUntil(() -> rows(result, R.id.rv_look_for_record) > 0);
        assertEquals(1, rows(result, R.id.rv_look_for_record));
        View only = row(result.findViewById(R.id.rv_look_for_record), 0);
        assertEquals("滨江华府 3室2厅 朝北", text(only, R.id.tv_title));
        only.performClick();
        assertEquals(1006, ((HouseBean) shadowOf(result).getNextStartedActivity().getSerializableExtra("data")).getId());
    }
}
