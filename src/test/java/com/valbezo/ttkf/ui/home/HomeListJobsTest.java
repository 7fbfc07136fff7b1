/*
 * Runs the home screen and the list screens with Robolectric, comparing each list's row count with
 * what the same service query returns when called directly. Most tests open a screen once the
 * district list has loaded and wait for the unfiltered rows. They then apply a filter or a name
 * search through SearchNameActivity and check that the count shrinks to the filtered query's
 * count. Navigation is checked by reading the next started activity from the application shadow.
 * One test serves a temporary copy of the data with more than a page of rows. It points the app at
 * a stopped server to make a load-more fail, then at the copy to check the retry.
 */
package com.valbezo.ttkf.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.RegionManager;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import stubserver.StubServer;
import android.app.Dialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J10–J13, J18, J21, J28, J31, J34, J35: the home feed and the list screens, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeListJobsTest extends JobsRig {

    /** Opens a screen after the district list (区域) has come, as it has once the app is running. */
    static <T extends Activity> T openAfterRegions(Class<T> screen, Intent intent) {
        // Polls the shared RegionManager until its district list is non-null, and only then builds
        // the screen.
        waitUntil("districts", () -> RegionManager.alloc(app()).regionBeanList() != null);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void waitForRows(Activity activity, int listId, int expected) {
        // The wait is for the exact count and not a minimum, so rows left over from an earlier
        // query keep it waiting.
        waitUntil(expected + " rows", () -> rows(activity, listId) == expected);
    }

    /** Searches by name through SearchNameActivity, started by the screen's search box. */
    static void searchName(Activity activity, String name) {
        activity.findViewById(R.id.tv_search).performClick();
        // The click only records the start on the application shadow, so the search screen is then
        // built by hand from that recorded intent.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchNameActivity.class.getName(), next.getComponent().getClassName());
        SearchNameActivity search = Robolectric.buildActivity(SearchNameActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText(name);
        search.findViewById(R.id.tv_confirm).performClick();
        // Confirming must finish the search screen; the caller then waits for the list's rows to
        // change.
        assertTrue(search.isFinishing());
    }

    static int count(List<?> list) {
        return list.size();
    }

    static String startedScreen() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Returns null when nothing was started since the last read, because
        // getNextStartedActivity removes the entry it returns.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeFeedOpensTheScreensOfItsTabsAndGrids() {
        MainActivity main = openAfterRegions(MainActivity.class, new Intent(app(), MainActivity.class));
        // The expected count comes from the same service call the screen makes, so the test does
        // not hard-code the data.
        int guessed = count(houses().guessList(new HashMap<>()).blockingFirst().getData());
        waitForRows(main, R.id.rv_like, guessed);
        waitUntil("featured projects and the market figure", () -> rows(main, R.id.rv_discount) > 0 && !text(main, R.id.tv_content_1).isEmpty());

        tap(main.findViewById(R.id.ll_tab), "租房");
        HashMap<String, Object> guest = new HashMap<>();
        // The rent guess query carries the account's user mark as memberId, and the expected row
        // count is taken from that query.
        guest.put("memberId", com.valbezo.ttkf.bean.AccountManager.alloc().getUserMark());
        waitForRows(main, R.id.rv_like, count(houses().rentGuessList(guest).blockingFirst().getData()));
        // Drops the starts queued so far, so startedScreen reads the row click's start and not an
        // earlier one.
        shadowOf(app()).clearNextStartedActivities();
        ((RecyclerView) main.findViewById(R.id.rv_like)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RentHouseDetailsActivity.class.getName(), startedScreen());
        tap(main.findViewById(R.id.rl_content), "查看全部租房");
        assertEquals(RentHouseActivity.class.getName(), startedScreen());

        String[][] entries = {{"二手房", HouseListActivity.class.getName()}, {"代理楼盘", DelegateHouseActivity.class.getName()},
                {"新房", NewHouseActivity.class.getName()}, {"商业楼房", BusinessHouseActivity.class.getName()},
                {"精装质保", HardCoverHouseActivity.class.getName()}, {"小区介绍", AreaListActivity.class.getName()}};
        for (String[] entry : entries) {
            // 小区介绍 sits in a second entry grid, so its view id differs from the other entries.
            View grid = main.findViewById(entry[1].endsWith("AreaListActivity") ? R.id.rv_item_entry : R.id.rv_entry);
            tap(grid, entry[0]);
            // entry[0] is the assert message, so a failure names the grid entry that opened the
            // wrong screen.
            assertEquals(entry[0], entry[1], startedScreen());
        }
    }

    @Test
    public void homeCityIsPickedFromTheRegionPanel() {
        MainActivity main = openAfterRegions(MainActivity.class, new Intent(app(), MainActivity.class));
        TextView location = main.findViewById(R.id.tv_location);
        // The label is cleared first, so the asserts below can only pass if picking the city
        // writes it.
        location.setText("");
        location.performClick();
        tap(main.findViewById(R.id.rl_content), "邵阳市");
        assertEquals("邵阳市", location.getText().toString());
        assertEquals("邵阳市", RegionManager.alloc(app()).getCurrCity());
        // After a pick the region list view is gone, so findViewById returns null.
        assertEquals(null, main.findViewById(R.id.rv_region));
    }

    @Test
    public void estateSearchOpensTheListOfItsCategoryAndKeepsTheTerm() {
        // Search history is kept in preferences across tests, so it is cleared to make the count
        // of 1 below exact.
        com.valbezo.ttkf.utils.PreferenceUtil.clearSearchContent();
        SearchActivity search = openAfterRegions(SearchActivity.class, new Intent(app(), SearchActivity.class));
        search.findViewById(R.id.rl_search).performClick();
        tap(search.findViewById(R.id.rl_search_content), "租房");
        ((EditText) search.findViewById(R.id.ed_search)).setText("宝庆");
        // houseType 2 matches the 租房 category chosen just above.
        waitForRows(search, R.id.rv_search, count(houses().search(query("estateName", "宝庆", "houseType", 2)).blockingFirst().getData()));
        shadowOf(app()).clearNextStartedActivities();
        tap(search.findViewById(R.id.rv_search), "宝庆花园");
        assertEquals(RentHouseActivity.class.getName(), startedScreen());
        // Opening a result saves its term as a single history label.
        assertEquals(1, com.valbezo.ttkf.utils.PreferenceUtil.getSearchLabels().getData().size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.labels_history).getVisibility());

        ((EditText) search.findViewById(R.id.ed_search)).setText("没有这个小区");
        // A term with no match shows the empty text, while the history label from the earlier
        // search stays until it is cleared.
        waitUntil("empty text", () -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.labels_history).getVisibility());
        assertEquals(0, com.valbezo.ttkf.utils.PreferenceUtil.getSearchLabels().getData().size());
    }

    @Test
    public void secondHandListNarrowsBySearchAndFiltersAndKeepsThemOnRefresh() {
        HouseListActivity list = openAfterRegions(HouseListActivity.class, new Intent(app(), HouseListActivity.class));
        waitForRows(list, R.id.rv_house, count(houses().getSecondHandList(query()).blockingFirst().getData()));
        filter(list, "价格", "50-60万");
        int priced = count(houses().getSecondHandList(query("salePriceType", "50-60")).blockingFirst().getData());
        waitForRows(list, R.id.rv_house, priced);
        searchName(list, "宝庆花园");
        int both = count(houses().getSecondHandList(query("salePriceType", "50-60", "estateName", "宝庆花园")).blockingFirst().getData());
        // The combined count must be above zero and below the price-only count, or the data could
        // not show that the name search was applied on top of the filter.
        assertTrue(both > 0 && both < priced);
        waitForRows(list, R.id.rv_house, both);
        assertEquals("宝庆花园", ((TextView) list.findViewById(R.id.tv_search)).getText().toString());
        // A refresh must keep both the price filter and the name; idling the main looper runs the
        // refresh before the wait.
        list.onRefresh(list.findViewById(R.id.smartRefreshLayout));
        shadowOf(Looper.getMainLooper()).idle();
        waitForRows(list, R.id.rv_house, both);
    }

    @Test
    public void rentListNarrowsByRentTypeAndBySearchAfterLoadMore() {
        RentHouseActivity list = openAfterRegions(RentHouseActivity.class, new Intent(app(), RentHouseActivity.class));
        int all = count(houses().getRentList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_house, all);
        filter(list, "方式", "合租");
        int shared = count(houses().getRentList(query("rentType", "2")).blockingFirst().getData());
        assertTrue(shared > 0 && shared < all);
        waitForRows(list, R.id.rv_house, shared);
        // A second page is loaded before the search, so the search has to replace rows from
        // several pages and not add to them.
        list.onLoadMore(list.findViewById(R.id.smartRefreshLayout));
        waitForAnswers();
        searchName(list, "宝庆花园");
        int named = count(houses().getRentList(query("rentType", "2", "estateName", "宝庆花园")).blockingFirst().getData());
        assertTrue(named > 0 && named < shared);
        waitForRows(list, R.id.rv_house, named);
    }

    @Test
    public void newHouseListNarrowsByDistrict() {
        NewHouseActivity list = openAfterRegions(NewHouseActivity.class, new Intent(app(), NewHouseActivity.class));
        int all = count(houses().getNewHouseList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_house, all);
        filter(list, "区域", "双清区");
        int inDistrict = count(houses().getNewHouseList(query("areaCode", "430502")).blockingFirst().getData());
        assertTrue(inDistrict > 0 && inDistrict < all);
        waitForRows(list, R.id.rv_house, inDistrict);
    }

    @Test
    public void agencyProjectsNarrowByNameAfterLoadMore() {
        DelegateHouseActivity list = openAfterRegions(DelegateHouseActivity.class, new Intent(app(), DelegateHouseActivity.class));
        int all = count(houses().getAgentList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_delegate_house, all);
        // As in the rent test, the search runs after a load-more and must still end with just the
        // named rows.
        list.onLoadMore(list.findViewById(R.id.delegate_smartRefreshLayout));
        waitForAnswers();
        searchName(list, "城南");
        int named = count(houses().getAgentList(query("estateName", "城南")).blockingFirst().getData());
        assertTrue(named > 0 && named < all);
        waitForRows(list, R.id.rv_delegate_house, named);
    }

    @Test
    public void officesNarrowByType() {
        BusinessHouseActivity list = openAfterRegions(BusinessHouseActivity.class, new Intent(app(), BusinessHouseActivity.class));
        int all = count(houses().getOfficeList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_business_house, all);
        filter(list, "类型", "写字楼出租");
        int letting = count(houses().getOfficeList(query("dataType", "1")).blockingFirst().getData());
        assertTrue(letting > 0 && letting < all);
        waitForRows(list, R.id.rv_business_house, letting);
        tap(list.findViewById(R.id.search_content), "类型"); // a tab just chosen from opens again on its second tap
        filter(list, "类型", "商铺出租");
        int shops = count(houses().getOfficeList(query("dataType", "3")).blockingFirst().getData());
        assertTrue(shops > 0 && shops < all);
        waitForRows(list, R.id.rv_business_house, shops);
    }

    @Test
    public void hardcoverListNarrowsByRoomsAndBySearchAfterLoadMore() {
        HardCoverHouseActivity list = openAfterRegions(HardCoverHouseActivity.class, new Intent(app(), HardCoverHouseActivity.class));
        int all = count(houses().getHardcoverList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_hardcover_house, all);
        filter(list, "户型", "三室");
        int threeRooms = count(houses().getHardcoverList(query("roomType", "3")).blockingFirst().getData());
        assertTrue(threeRooms > 0 && threeRooms < all);
        waitForRows(list, R.id.rv_hardcover_house, threeRooms);
        // The search follows a load-more, so the rows shown must be replaced by the filtered and
        // named query's rows.
        list.onLoadMore(list.findViewById(R.id.smartRefreshLayout));
        waitForAnswers();
        searchName(list, "宝庆花园");
        int named = count(houses().getHardcoverList(query("roomType", "3", "estateName", "宝庆花园")).blockingFirst().getData());
        assertTrue(named > 0 && named < threeRooms);
        waitForRows(list, R.id.rv_hardcover_house, named);
    }

    /** A list whose load-more fails says so, takes its loading off and asks for the same page the next time. */
    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        failThenLoadMore(HouseListActivity.class, "secondHand");
        failThenLoadMore(NewHouseActivity.class, "newHouses");
    }

    /**
     * Builds a data copy whose list under key starts with 20 extra copies of its first entry, so
     * the first page is full and a further page exists.
     */
    private void failThenLoadMore(Class<? extends Activity> screen, String key) throws Exception {
        ShadowToast.reset();
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // Captures the array's first object; since . does not match newlines, this relies on that
        // entry sitting on one line, ending in a comma and a newline.
        Matcher first = Pattern.compile("\"" + key + "\": \\[\\s*(\\{.*\\}),\n").matcher(data);
        assertTrue(first.find());
        StringBuilder copies = new StringBuilder();
        // replaceFirst gives each copy a new id, 9001 through 9020 for i from 1 to 20, so the rows
        // are distinct.
        for (int i = 1; i <= 20; i++) copies.append(first.group(1).replaceFirst("\"id\":\\d+", "\"id\":" + (9000 + i))).append(',');
        // The array's opening is replaced by the opening plus the copies, so the 20 copies come
        // before the original entries.
        StubServer more = startWith(Files.createTempDirectory("ttkf-pages"), "\"" + key + "\": \\[", "\"" + key + "\": [" + copies);
        // A server that is started and then stopped leaves an address that refuses connections,
        // which makes the next load-more fail.
        StubServer gone = StubServer.start(0);
        gone.stop();
        try {
            Activity list = openAfterRegions(screen, new Intent(app(), screen));
            // The first load shows 20 rows even though more exist, since total below is required
            // to be above 20.
            waitForRows(list, R.id.rv_house, 20);
            pointAt(gone);
            ((OnRefreshLoadMoreListener) list).onLoadMore(list.findViewById(R.id.smartRefreshLayout));
            waitForToast("网络繁忙请稍后再试");
            // Every dialog shown so far must be closed, which shows the loading dialog was taken
            // off after the failure.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
            pointAt(more);
            // A limit of 100 fetches all rows in one answer; a total between 21 and 39 keeps the
            // expected rows to one further page.
            int total = count(screen == NewHouseActivity.class ? houses().getNewHouseList(query("limit", 100)).blockingFirst().getData()
                    : houses().getSecondHandList(query("limit", 100)).blockingFirst().getData());
            assertTrue(total > 20 && total < 40);
            ((OnRefreshLoadMoreListener) list).onLoadMore(list.findViewById(R.id.smartRefreshLayout));
            // Reaching the total shows the retry asked for the page that failed; skipping that
            // page would leave fewer rows.
            waitForRows(list, R.id.rv_house, total);
        } finally {
            more.stop();
            // Points the app back at the shared server, inside finally so that a failed assert
            // cannot leave it pointed at the copy.
            pointAt(server);
        }
    }

    @Test
    public void estateListNarrowsByAverageUnitPrice() {
        AreaListActivity list = openAfterRegions(AreaListActivity.class, new Intent(app(), AreaListActivity.class));
        int all = count(houses().getEstateList(query()).blockingFirst().getData());
        waitForRows(list, R.id.rv_area_house, all);
        assertEquals("2002建成·板楼\n在售3套·在租1套", text(row(list.findViewById(R.id.rv_area_house), 0), R.id.tv_area_decs));
        filter(list, "均价", "5000-6000元");
        int priced = count(houses().getEstateList(query("unitPriceType", "5000-6000")).blockingFirst().getData());
        assertTrue(priced > 0 && priced < all);
        waitForRows(list, R.id.rv_area_house, priced);
        assertFalse(list.isFinishing());
    }
}
