/*
 * Checks news reached from 首页. A headline row and a 天天百科 list row each open NewsDetailsActivity
 * with the item's title and content. The list pages by twenty, turns load-more on only after a
 * full page, and is replaced by a pull to refresh. Expected items are fetched from NewsService, so
 * the tests compare against whatever the server holds. The paging test starts a second server with
 * nineteen added items and points back at the shared one afterwards.
 */
package com.valbezo.ttkf.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.NewsBean;
import com.valbezo.ttkf.network.api.NewsService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.NewsDetailsActivity;
import com.valbezo.ttkf.ui.home.NewsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** J43: 天天百科's news list paged by 20 from 首页, and a news item's detail from the list and from a headline. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends JobsRig {

    /**
     * Fetches up to limit items straight from the service, as the reference the screens are
     * compared with.
     */
    private static List<NewsBean> news(int limit) {
        return service(NewsService.class).getNewsList(query("limit", limit)).blockingFirst().getData();
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        return main;
    }

    /** Opens the news detail that this tap started and checks it shows the item's title and content. */
    private static void showsDetail(Activity caller, NewsBean item) {
        // A tap only queues an intent, so the detail screen is built from that intent to see what
        // it was given.
        Intent started = shadowOf(caller).getNextStartedActivity();
        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, started).setup().get();
        assertEquals(item.getNewsTitle(), ((TextView) detail.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(item.getNewsContent(), ((TextView) detail.findViewById(R.id.tv_news_content)).getText().toString());
    }

    /** Drags a finger down the refresh layout, from near its top, as a pull to refresh. */
    private static void pullDown(View layout) {
        // Every event shares the down time t, and the moves step 150 px each, from y 100 to 700.
        long t = SystemClock.uptimeMillis();
        // The drag starts at x 500, y 100, near the top of the layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int step = 1; step <= 4; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 500, 100 + step * 150, 0));
        }
        // The finger lifts at t+50 on y 700, ending a 600 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 500, 700, 0));
    }

    @Test
    public void aHomeHeadlineOpensItsDetail() {
        MainActivity main = home();
        RecyclerView headlines = main.findViewById(R.id.rv_news);
        // Home shows two headlines, and row 1 is compared with the second item of a two-item
        // fetch.
        waitUntil(() -> headlines.getAdapter().getItemCount() == 2);
        row(headlines, 1).performClick();
        showsDetail(main, news(2).get(1));
    }

    @Test
    public void theNewsListShowsAPageNewestFirstAsksNoSecondPageUnderTwentyAndARefreshReplacesIt() {
        // Asks for up to twenty items, one page's worth.
        List<NewsBean> all = news(20);
        MainActivity main = home();
        main.findViewById(R.id.ic_baike).performClick();
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        layout(list);
        RecyclerView rows = list.findViewById(R.id.rv_news);
        waitUntil(() -> rows.getAdapter().getItemCount() == all.size());
        SmartRefreshLayout paging = list.findViewById(R.id.smartRefreshLayout);
        // Fewer rows than the page size of twenty came back, so loading more stays off.
        assertFalse(paging.isEnableLoadMore());

        // The counter is a one-element array so the anonymous observer can increment it.
        int[] reloads = {0};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts whole-data change notifications, which is how a refresh that replaces the
                // list shows up.
                reloads[0]++;
            }
        });
        pullDown(paging);
        // One reload with an unchanged count shows the refresh replaced the rows rather than
        // appending them.
        waitUntil(() -> reloads[0] == 1);
        assertEquals(all.size(), rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        // Row 0 must hold the service's first item.
        assertEquals(all.get(0).getNewsTitle(), ((TextView) first.findViewById(R.id.tv_msg_title)).getText().toString());
        first.performClick();
        showsDetail(list, all.get(0));
    }

    @Test
    public void aPulledUpListAddsTheSecondPageUnderTheFirst() throws Exception {
        StringBuilder older = new StringBuilder();
        // Adds nineteen older items, ids 401 to 419, dated day 28 down to day 10 (29 - i).
        for (int i = 1; i <= 19; i++) {
            older.append(String.format("{\"id\":%d,\"newsTitle\":\"旧闻%d\",\"newsContent\":\"旧闻%d。\",\"createTime\":\"2025-01-%02d 08:00:00\"},",
                    400 + i, i, i, 29 - i));
        }
        // They are inserted right after the opening of the news array, and each carries a trailing
        // comma so the original items still follow.
        StubServer more = startWith(Files.createTempDirectory("ttkf-news"), "\"news\": \\[", "\"news\": [" + older);
        try {
            List<NewsBean> all = news(40);
            // 25 in all, so the six original items plus the nineteen new ones fill more than one
            // page.
            assertEquals(25, all.size());
            // The list is opened directly from an intent rather than through 首页.
            NewsListActivity list = open(NewsListActivity.class, new Intent(app(), NewsListActivity.class));
            layout(list);
            RecyclerView rows = list.findViewById(R.id.rv_news);
            // The first page shows twenty of the 25.
            waitUntil(() -> rows.getAdapter().getItemCount() == 20);
            SmartRefreshLayout paging = list.findViewById(R.id.smartRefreshLayout);
            assertTrue(paging.isEnableLoadMore());
            // onLoadMore is called directly instead of dragging up.
            list.onLoadMore(paging);
            // Five rows are added under the twenty; fewer than twenty came back, so loading more
            // turns off.
            waitUntil(() -> rows.getAdapter().getItemCount() == 25);
            assertFalse(paging.isEnableLoadMore());
            // Row 24 matches the 25th item of the single 40-item fetch, so the second page carries
            // on the first in order.
            assertEquals(all.get(24).getNewsTitle(), text(row(rows, 24), R.id.tv_msg_title));
        } finally {
            // The extra server is stopped and the tests point back at the shared one even when an
            // assertion fails, so later tests reach the right server.
            more.stop();
            pointAt(server);
        }
    }
}
