package com.valbezo.ttkf.ui.home;

import static com.valbezo.ttkf.ui.JobsRig.layout;
import static com.valbezo.ttkf.ui.JobsRig.row;
import static com.valbezo.ttkf.ui.JobsRig.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.RegionManager;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J40 find an agent, J41 the agent's profile, J42 帮你找房: from the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AgentHelpFindJobsTest {
    @BeforeClass
    public static void startServer() throws IOException {
        JobsRig.start();
    }

    @AfterClass
    public static void stopServer() {
        JobsRig.stop();
    }

    /** The screen the home tab opens on a tap of the view of this id, or of the view with this text inside it. */
    private static Activity fromHome(int within, String text) {
        waitUntil(() -> RegionManager.alloc(RuntimeEnvironment.getApplication()).regionBeanList() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        if (text == null) main.findViewById(within).performClick();
        else tap(main.findViewById(within), text);
        return next(main);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            layout(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view with this text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && !view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** The 买卖 counts of the agent rows, top to bottom; each row's store must start with the district. */
    private static List<Integer> agentSales(Activity screen, String district) {
        RecyclerView list = screen.findViewById(R.id.rv_broker);
        List<Integer> sales = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            assertTrue(text(row, R.id.tv_decs), text(row, R.id.tv_decs).startsWith(district));
            Matcher m = Pattern.compile("买卖(\\d+)套").matcher(text(row, R.id.tv_content));
            assertTrue(m.find());
            sales.add(Integer.parseInt(m.group(1)));
        }
        return sales;
    }

    @Test
    public void findAnAgentByDistrictSortAndNameThenOpenTheirPage() {
        Activity brokers = fromHome(R.id.rv_item_entry, "找经纪人");
        assertTrue(brokers instanceof FindBrokerActivity);
        waitUntil(() -> count(brokers, R.id.rv_broker) == 5);
        View bar = brokers.findViewById(R.id.search_content);

        tap(bar, "筛选");
        tap(bar, "房屋销售数");
        tap(bar, "顺序");
        tap(bar, "升序");
        waitUntil(() -> agentSales(brokers, "").get(0) == 3);
        List<Integer> ascending = agentSales(brokers, "");
        assertEquals(5, ascending.size());
        for (int i = 1; i < 5; i++) assertTrue(ascending.toString(), ascending.get(i - 1) <= ascending.get(i));

        tap(bar, "区域");
        tap(bar, "双清区");
        waitUntil(() -> count(brokers, R.id.rv_broker) == 2);
        assertEquals(2, agentSales(brokers, "双清区").size());

        brokers.findViewById(R.id.tv_search).performClick();
        Activity search = next(brokers);
        ((EditText) search.findViewById(R.id.ed_search)).setText("陈");
        search.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> count(brokers, R.id.rv_broker) == 1);
        View only = row(brokers.findViewById(R.id.rv_broker), 0);
        assertTrue(text(only, R.id.tv_name).startsWith("陈静"));

        only.performClick();
        assertEquals("15", shadowOf(brokers).peekNextStartedActivity().getStringExtra("agentUserId"));
    }

    @Test
    public void agentPageShowsTheirEstatesListingsAndDealsOfTheYear() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrokerInfoActivity.class).putExtra("agentUserId", "12");
        BrokerInfoActivity page = Robolectric.buildActivity(BrokerInfoActivity.class, intent).setup().get();
        waitUntil(() -> count(page, R.id.rv_ta_sale_record) > 0 && count(page, R.id.rv_ta_rent_record) > 0);
        layout(page);
        View screen = page.getWindow().getDecorView();
        assertEquals("李娜", text(screen, R.id.tv_name));
        assertEquals("4", text(screen, R.id.tv_sale_count));
        assertEquals("2", text(screen, R.id.tv_rent_count));
        assertEquals("TA的二手房(4)", text(screen, R.id.tv_title_2));
        assertEquals("TA的租房(2)", text(screen, R.id.tv_title_3));
        assertEquals("近一年买卖成交记录(11)", text(screen, R.id.tv_title_4));
        assertEquals("近一年租赁成交记录(2)", text(screen, R.id.tv_title_5));
        int estates = count(page, R.id.rv_ta_area);
        assertTrue(estates > 0 && estates <= 4);
        assertEquals("已售", text(row(page.findViewById(R.id.rv_ta_sale_record), 0), R.id.tv_status));
        assertEquals("已租", text(row(page.findViewById(R.id.rv_ta_rent_record), 0), R.id.tv_status));

        page.findViewById(R.id.tv_ta_send_more).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), more.getComponent().getClassName());
    }

    /** 帮你找房 from the home banner: on the tab of this title, the city picked in ChooseCityActivity, the options, 确定. */
    private static LFResultActivity helpFind(String tab, String city, String... options) {
        Activity helper = fromHome(R.id.iv_adv_banner, null);
        tap(helper.findViewById(R.id.tb_tab), tab);
        layout(helper);
        View form = ((ViewPager) helper.findViewById(R.id.find_viewPager)).getCurrentItem() == 0
                ? JobsRig.fragment((HelperHouseActivity) helper, HelperNewHouseFragment.class).requireView()
                : JobsRig.fragment((HelperHouseActivity) helper, HelperSendHouseFragment.class).requireView();
        form.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(helper).getNextStartedActivityForResult().intent;
        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get();
        layout(cities);
        tap(cities.findViewById(R.id.regionview), city);
        shadowOf(helper).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(city, text(form, R.id.tv_city));
        for (String option : options) tap(form, option);
        tap(form, "确定");
        return (LFResultActivity) next(helper);
    }

    @Test
    public void helpFindNewHousesByCityBudgetAndArea() {
        LFResultActivity result = helpFind("新房", "北塔区", "80万-100万", "90-110m²");
        waitUntil(() -> count(result, R.id.rv_look_for_record) > 0);
        assertEquals(1, count(result, R.id.rv_look_for_record));
        View only = row(result.findViewById(R.id.rv_look_for_record), 0);
        assertEquals("邵阳碧桂园", text(only, R.id.tv_title));
        only.performClick();
        assertEquals(NewHouseDetailsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpFindSecondHandHousesByRoomsAndBudget() {
        LFResultActivity result = helpFind("二手房", "邵阳市", "三室", "80万-100万");
        waitUntil(() -> count(result, R.id.rv_look_for_record) > 0);
        assertEquals(1, count(result, R.id.rv_look_for_record));
        View only = row(result.findViewById(R.id.rv_look_for_record), 0);
        assertEquals("滨江华府 3室2厅 朝北", text(only, R.id.tv_title));
        only.performClick();
        assertEquals(1006, ((HouseBean) shadowOf(result).getNextStartedActivity().getSerializableExtra("data")).getId());
    }

    @Test
    public void helpFindWithAnyRoomsKeepsTheBudgetAlone() {
        LFResultActivity result = helpFind("二手房", "邵阳市", "不限", "80万-100万");
        waitUntil(() -> count(result, R.id.rv_look_for_record) > 0);
        assertEquals(2, count(result, R.id.rv_look_for_record));
    }
}
