/*
 * Drives the valuation, market-quote and loan-calculator screens under Robolectric by filling in
 * and clicking views as a user would, then checking what the following screen shows. In the
 * valuation flow each next screen is built by hand from the intent the current one started, and
 * the picker's result is handed back explicitly. Loads that finish later are awaited with
 * waitUntil, or by idling the main looper, before anything is read. The quotes test takes its
 * expected numbers from a direct call to the same service the screen uses, so no server data is
 * written into the test.
 */
package com.valbezo.ttkf.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.QuotesDetailsBean;
import com.valbezo.ttkf.network.RxHttp;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.QuotesActivity;
import com.valbezo.ttkf.ui.home.ValuationActivity;
import com.valbezo.ttkf.ui.web.WebActivity;
import com.valbezo.ttkf.ui.home.ValuationResultActivity;
import com.valbezo.ttkf.ui.mine.SearchAreaNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Valuation, market quotes, map search, the calculator page: used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest extends JobsRig {

    /**
     * Gives the valuation list a fixed 1080×2000 layout before looking up the holder, because a
     * RecyclerView binds no holders until it has been measured and laid out; without this
     * findViewHolderForAdapterPosition returns null and the itemView access throws.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_valuation);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Goes through row on every call, so the list is laid out again and a row redrawn after an
     * earlier edit is looked up afresh rather than reused from a stale holder.
     */
    private static void type(Activity activity, int position, String text) {
        ((EditText) row(activity, position).findViewById(R.id.tv_dec)).setText(text);
    }

    @Test
    public void valuationShowsThePriceAndChart() {
        ValuationActivity valuation = Robolectric.buildActivity(ValuationActivity.class).setup().get();
        // Rows 1 to 4 feed the description asserted at the end: 100 becomes the area, and 3, 2 and
        // 1 become the counts in that same order.
        type(valuation, 1, "100");
        type(valuation, 2, "3");
        type(valuation, 3, "2");
        type(valuation, 4, "1");
        // Row 5 opens a popup window instead of taking typed text; clicking tv_ok in the latest
        // popup confirms the choice, which appears as the direction at the end of the asserted
        // description.
        row(valuation, 5).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        type(valuation, 6, "5");
        type(valuation, 7, "18");
        // the estate is picked last, a moment after the orientation row was redrawn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(valuation, 0).performClick();
        // The search screen is built from the intent that tapping row 0 started; its result is
        // later passed back with receiveResult, because Robolectric does not deliver a result
        // between activities built separately like this.
        Intent search = shadowOf(valuation).getNextStartedActivity();
        SearchAreaNameActivity picker = Robolectric.buildActivity(SearchAreaNameActivity.class, search).setup().get();
        ((EditText) picker.findViewById(R.id.ed_search)).setText("宝庆");
        RecyclerView names = picker.findViewById(R.id.rv_area_name);
        // The name list fills in only after the search text changes and some later work completes,
        // so the test waits for at least one item before laying the list out and clicking the
        // first name.
        waitUntil(() -> names.getAdapter().getItemCount() > 0);
        names.measure(0, 0);
        names.layout(0, 0, 1080, 2000);
        names.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(valuation).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("宝庆花园", text(row(valuation, 0), R.id.tv_dec));
        valuation.findViewById(R.id.tv_valuation).performClick();
        // Valuing does not start the result screen within the click itself, so the test waits
        // until an intent is queued; peek leaves that intent in place for the
        // getNextStartedActivity call just below.
        waitUntil(() -> shadowOf(valuation).peekNextStartedActivity() != null);

        ValuationResultActivity result = Robolectric.buildActivity(ValuationResultActivity.class,
                shadowOf(valuation).getNextStartedActivity()).setup().get();
        assertEquals("宝庆花园", ((TextView) result.findViewById(R.id.tv_area)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_total_price)).getText().toString().endsWith("万"));
        assertEquals("3室2厅1卫 100㎡ 东南", ((TextView) result.findViewById(R.id.tv_area_decs)).getText().toString());
        assertEquals(2, ((LineChart) result.findViewById(R.id.lineChart)).getData().getDataSets().size());
    }

    @Test
    public void valuationWithAnUnfilledRowAsksForTheRest() {
        ValuationActivity valuation = Robolectric.buildActivity(ValuationActivity.class).setup().get();
        type(valuation, 1, "100");
        valuation.findViewById(R.id.tv_valuation).performClick();
        // Idling the main looper lets the toast be shown before its text is read; the null check
        // then proves that no result screen was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请完善房屋信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(valuation).getNextStartedActivity());
    }

    @Test
    public void quotesShowTheFiguresRankingAndChart() {
        // Calls queryDetailReport with an empty parameter map and blocks for the first response,
        // so the expected price and ranking size match whatever the server returns to the screen.
        QuotesDetailsBean report = RxHttp.getRx(RuntimeEnvironment.getApplication()).create(HouseService.class)
                .queryDetailReport(new java.util.HashMap<>()).blockingFirst().getData();
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class).setup().get();
        TextView price = quotes.findViewById(R.id.tv_unit_price);
        // tv_unit_price is filled only once the screen's own request returns, so the test waits
        // until the text is non-empty.
        waitUntil(() -> price.getText().length() > 0);
        assertEquals(String.valueOf(report.getCurMonthReport().getSaleUnitPrice()), price.getText().toString());
        // The ranking list is only required to hold at least as many items as the report's region
        // ranking, not exactly as many.
        assertTrue(((RecyclerView) quotes.findViewById(R.id.rv_quotes)).getAdapter().getItemCount() >= report.getRegionRank().size());
        assertEquals(2, ((LineChart) quotes.findViewById(R.id.lineChart)).getData().getDataSets().size());
    }

    @Test
    public void calculatorOpensTheServersPage() {
        MainActivity main = mainOnTab(0);
        tapEntry(main.findViewById(R.id.rv_item_entry), "房贷计算");
        WebActivity web = next(main, WebActivity.class);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The calculator entry must load calculator.html from the test server at the loopback
        // address on that server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/calculator.html", url);
    }
}
