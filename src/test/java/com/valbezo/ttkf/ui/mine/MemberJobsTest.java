/*
 * Exercises the 关注 tab's four follow lists and the 我的 service grid's browse history, feedback and
 * about screens. openService taps a grid entry and builds the started activity from its intent.
 * page switches a ViewPager, lays it out, and polls that page's rv_start list until it holds an
 * exact row count. Follows and views are seeded through HouseService and UserService calls, and a
 * LiveEventBus login post is what the follows tests use to trigger a reload.
 */
package com.valbezo.ttkf.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.network.api.UserService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.HouseDetailsActivity;
import com.valbezo.ttkf.ui.home.NewHouseDetailsActivity;
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** J51 follows, J55 browse history, J56 feedback, J57 about us: the 关注 and 我的 tabs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends JobsRig {

    /** Taps the 我的 service grid entry with this label and returns the screen it opens. */
    private static <T extends Activity> T openService(String label, Class<T> screen) {
        // Tab 4 is 我的. The grid tap only records a start intent, and Robolectric then turns that
        // intent into a live screen.
        MainActivity main = mainOnTab(4);
        tapEntry(main.findViewById(R.id.rv_service), label);
        // getNextStartedActivity takes the intent just started, so each call opens the screen this
        // tap launched.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The rows of a pager's page, once its list has loaded. */
    private static RecyclerView page(Activity activity, ViewPager pager, int position, int rows) {
        // Layout after switching lets the pager create the page's view before the list is read
        // from it.
        pager.setCurrentItem(position);
        layout(activity);
        // The fragment comes from the adapter at this position, and its view must already exist,
        // so layout has to run first.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        RecyclerView list = page.getView().findViewById(R.id.rv_start);
        // The count is exact, so page(..., 0) confirms an empty list as well as a filled one.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void theFollowsTabReloadsTheMembersFourListsAfterLogin() {
        // Logging out first means every list loads empty before the login.
        AccountManager.alloc().logout();
        MainActivity main = mainOnTab(2);
        ViewPager pager = main.findViewById(R.id.start_viewPager);
        page(main, pager, 0, 0);

        UserInfoBean me = login("13800000061");
        HouseService houses = service(HouseService.class);
        // Takes the first id of each kind: second-hand, rent, new house and office.
        String[] ids = {
                String.valueOf(houses.getSecondHandList(query()).blockingFirst().getData().get(0).getId()),
                String.valueOf(houses.getRentList(query()).blockingFirst().getData().get(0).getId()),
                String.valueOf(houses.getNewHouseList(query()).blockingFirst().getData().get(0).getId()),
                String.valueOf(houses.getOfficeList(query()).blockingFirst().getData().get(0).getId())};
        // The types match ids by index: 1 second-hand, 2 rent, 4 new house, 5 office.
        String[] types = {"1", "2", "4", "5"};
        for (int i = 0; i < 4; i++) {
            service(UserService.class).addRecord(ids[i], types[i], String.valueOf(me.getMember().getId()), "2").blockingFirst();
        }
        // The test expects this post alone to reload the lists; without it the pages keep the
        // empty result loaded before login.
        LiveEventBus.get("BUS_KEY_LOGIN_SUCCESS").post("");
        for (int i = 0; i < 4; i++) {
            // Each of the four pages should now hold its single followed house.
            page(main, pager, i, 1);
        }
        // Page 2 holds the new-house follow, so its row must open NewHouseDetailsActivity.
        row(page(main, pager, 2, 1), 0).performClick();
        assertEquals(NewHouseDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginWhileTheFollowsTabShowsItsLastListLoadsTheFirstWhenShown() {
        AccountManager.alloc().logout();
        MainActivity main = mainOnTab(2);
        ViewPager pager = main.findViewById(R.id.start_viewPager);
        page(main, pager, 0, 0);
        pager.setCurrentItem(3, false); // the first two lists lose their views
        layout(main);
        // The login happens while page 3 is shown, so the reload reaches lists whose views are
        // gone.
        UserInfoBean me = login("13800000065");
        String id = String.valueOf(service(HouseService.class).getSecondHandList(query()).blockingFirst().getData().get(0).getId());
        service(UserService.class).addRecord(id, "1", String.valueOf(me.getMember().getId()), "2").blockingFirst();
        // The post and every pending answer run inside noCrash, so a reload touching a destroyed
        // view fails the test here.
        noCrash(() -> {
            LiveEventBus.get("BUS_KEY_LOGIN_SUCCESS").post("");
            waitForAnswers();
        });
        // Once it is shown again, page 0 must list the one followed house.
        page(main, pager, 0, 1);
    }

    /** Opens the detail screen as a list row does, and waits for its agent panel. */
    private static void openDetail(Class<? extends Activity> screen, java.io.Serializable house) {
        // The house travels in the data extra as a Serializable, as a list row's tap passes it.
        Activity detail = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", house)).setup().get();
        TextView agent = detail.findViewById(R.id.tv_an_name);
        // The agent name fills from a server reply; waiting for it lets that screen's requests
        // finish before the next one opens.
        waitUntil(() -> agent.length() > 0);
    }

    @Test
    public void browseHistoryListsTheOpenedHousesInThreeTabsAndIsClearedAfterConfirming() {
        login("13800000062");
        HouseService houses = service(HouseService.class);
        HouseBean house = houses.getSecondHandList(query()).blockingFirst().getData().get(0);
        openDetail(HouseDetailsActivity.class, house);
        openDetail(RentHouseDetailsActivity.class, houses.getRentList(query()).blockingFirst().getData().get(0));
        openDetail(NewHouseDetailsActivity.class, houses.getNewHouseList(query()).blockingFirst().getData().get(0));

        // Three detail screens were opened, one for each tab of the history screen.
        RecordActivity records = openService("浏览记录", RecordActivity.class);
        ViewPager pager = records.findViewById(R.id.record_viewPager);
        page(records, pager, 1, 1);
        page(records, pager, 2, 1);
        // Page 0 is read last and kept, because its list is watched after the clear.
        RecyclerView seen = page(records, pager, 0, 1);
        assertEquals(house.getHouseTitle(), ((TextView) row(seen, 0).findViewById(R.id.tv_title)).getText().toString());
        records.findViewById(R.id.tv_title_right).performClick();
        // Idling the main looper lets the confirm dialog show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确认清空吗？", dialogText(R.id.tv_tips_content));
        clickInDialog(R.id.tv_confirm);
        // The same list object must drain to zero rows once the clear is confirmed.
        waitUntil(() -> seen.getAdapter().getItemCount() == 0);
    }

    /**
     * Each photo is a small temp file holding the PNG signature bytes plus its index as a last
     * byte, so no two files have the same content.
     */
    private static FeedbackActivity feedbackWithPhotos(int count) throws IOException {
        FeedbackActivity feedback = openService("意见反馈", FeedbackActivity.class);
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            photos.add(new LocalMedia(photo.getPath(), "image/png"));
        }
        // iv_add starts a picker screen, and its result is then fed back as if these files had
        // been picked.
        feedback.findViewById(R.id.iv_add).performClick();
        // The picked list goes back under extra_result_media with RESULT_OK.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", photos));
        return feedback;
    }

    @Test
    public void feedbackWithTwoPhotosIsUploadedAndThanked() throws IOException {
        login("13800000063");
        FeedbackActivity feedback = feedbackWithPhotos(2);
        assertEquals(2, ((RecyclerView) feedback.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        ((TextView) feedback.findViewById(R.id.ed_phone)).setText("13800000063");
        ((TextView) feedback.findViewById(R.id.ed_feed_back)).setText("地图找房很好用");
        // tv_subtim submits the form; success is shown as a dialog, and closing that dialog
        // finishes the screen.
        feedback.findViewById(R.id.tv_subtim).performClick();
        waitUntil(() -> "感谢你的反馈".equals(dialogText(R.id.tv_content)));
        clickInDialog(R.id.iv_close);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackAsksForContactThenTextAndTakesFourPhotosAtMost() throws IOException {
        login("13800000064");
        // Four photos fill the allowed number.
        FeedbackActivity feedback = feedbackWithPhotos(4);
        // Contact is checked before content.
        feedback.findViewById(R.id.tv_subtim).performClick();
        assertEquals("请输入联系方式", lastToast());
        ((TextView) feedback.findViewById(R.id.ed_phone)).setText("13800000064");
        feedback.findViewById(R.id.tv_subtim).performClick();
        assertEquals("请输入反馈的内容", lastToast());
        // The reset ensures the next toast read comes from the add button and not from the earlier
        // check.
        ShadowToast.reset();
        // A fifth add is refused with a toast.
        feedback.findViewById(R.id.iv_add).performClick();
        assertEquals("已经不能添加图片", lastToast());
    }

    @Test
    public void aboutUsOpensFromTheMineTab() {
        // Opened from the 我的 grid like the other services, then checked by its title bar text.
        AboutWe about = openService("关于我们", AboutWe.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title_text)).getText().toString());
    }
}
