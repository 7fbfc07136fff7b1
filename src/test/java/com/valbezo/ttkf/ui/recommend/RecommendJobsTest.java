/*
 * Tests the 推荐 tab's listing and customer forms and the 推荐记录 screen. recommendTab opens tab 3 and
 * keeps that MainActivity in main, which firstRecord and the login-redirect checks read later.
 * Forms are typed, submitted through tv_subtim, and the success dialog is closed by send. record
 * reads the member's records back from the user service to check stored fields the rows do not
 * show. Further tests cover check order, the redirect to login, a submit that never gets an
 * answer, and a screen destroyed before its banner reply arrives.
 */
package com.valbezo.ttkf.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.bean.RecommRecordBean;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.login.LoginActivity;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

/** J52 recommend a listing, J53 recommend a customer, J54 the records: the 推荐 tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest extends JobsRig {
    /**
     * The confirmation text that send waits for after each accepted submit.
     */
    private static final String DONE = "推荐信息提交成功!我们将在3个工作日内进行审核！";

    /**
     * recommendTab sets this on every call; firstRecord and the started-activity checks read it.
     */
    private static MainActivity main;

    private static View recommendTab(Class<? extends Fragment> form) {
        // Tab 3 is 推荐.
        main = mainOnTab(3);
        return fragment(main, form).getView();
    }

    /** Submits and returns the toast it gave, or null when none. */
    private static String submit(View form) {
        // Resetting first makes a submit that shows no toast return null instead of an earlier
        // toast.
        ShadowToast.reset();
        form.findViewById(R.id.tv_subtim).performClick();
        return lastToast();
    }

    /** Types each (id, text) pair into the form. */
    private static void fill(View form, Object... idsAndTexts) {
        // The arguments must come in pairs of id then text.
        for (int i = 0; i < idsAndTexts.length; i += 2) type(form, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }

    /** Submits the form and closes the confirmation. */
    private static void send(View form) {
        form.findViewById(R.id.tv_subtim).performClick();
        // The confirmation comes after a server reply, so its text is polled.
        waitUntil(() -> DONE.equals(dialogText(R.id.tv_content)));
        clickInDialog(R.id.iv_close);
    }

    /** The member's record of the type (0 listings, 1 customers) for this community or customer, as the server lists it. */
    private static RecommRecordBean record(String type, String name) {
        // Lists records by recType and the logged-in member's mark; a listing is matched by
        // community name and a customer by owner name.
        for (RecommRecordBean r : users().getRecommRecord(query("recType", type, "memberId", AccountManager.alloc().getUserMark())).blockingFirst().getData())
            if (name.equals(type.equals("0") ? r.getCommunityName() : r.getHouseOwnerName())) return r;
        // A missing record fails the test instead of returning null.
        throw new AssertionError("no record of " + name);
    }

    /** Opens 推荐记录 on the given tab and returns its first row. */
    private static View firstRecord(int tab) {
        // tv_record on the main screen starts the records screen, and its intent is replayed into
        // a live activity.
        main.findViewById(R.id.tv_record).performClick();
        RecommendRecordActivity records = Robolectric.buildActivity(RecommendRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = records.findViewById(R.id.vp_recommend);
        // Tab 0 holds listings and tab 1 holds customers.
        pager.setCurrentItem(tab);
        layout(records);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView rows = page.getView().findViewById(R.id.rv_recommend_record);
        // Waits for at least one row, and only row 0 is returned.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        return row(rows, 0);
    }

    @Test
    public void aRecommendedListingIsConfirmedClearedAndListedUnderItsRecords() {
        login("13800000051");
        View form = recommendTab(RecommendHouseFragment.class);
        type(form, R.id.ed_recomme_person, "张三");
        type(form, R.id.ed_recomme_person_phone, "13800000051");
        type(form, R.id.ed_house_person, "李四");
        type(form, R.id.ed_house_person_phone, "13900000052");
        type(form, R.id.ed_communityName, "阳光花园");
        type(form, R.id.ed_houseLayout, "3室2厅");
        type(form, R.id.ed_houseSpace, "98");
        type(form, R.id.ed_recAgentName, "王五");
        send(form);
        // A successful submit empties the form.
        assertEquals("", text(form, R.id.ed_communityName));

        View record = firstRecord(0);
        // The title joins community, layout and area with ㎡: 阳光花园, 3室2厅 and 98.
        assertEquals("阳光花园(3室2厅98㎡)", text(record, R.id.tv_title));
        // The row shows the agent name with the recommender's phone.
        assertEquals("推荐人:王五(13800000051)", text(record, R.id.tv_people));
        // A new record carries today's date in yyyy/MM/dd and the status 待审核.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(record, R.id.tv_time));
        assertEquals("待审核", text(record, R.id.tv_status));

        // This second submit leaves layout, area and agent untyped.
        fill(form, R.id.ed_recomme_person, "张三", R.id.ed_recomme_person_phone, "13800000051", R.id.ed_house_person, "李四",
                R.id.ed_house_person_phone, "13900000052", R.id.ed_communityName, "翠园");
        send(form);
        RecommRecordBean again = record("0", "翠园");
        // A null field would concatenate as "null", so an empty result shows all three are stored
        // as empty strings.
        assertEquals("", again.getHouseLayout() + again.getHouseSpace() + again.getRecAgentName());
    }

    @Test
    public void aRecommendedCustomerIsConfirmedAndListedUnderTheCustomerTab() {
        login("13800000053");
        View form = recommendTab(RecommendPeopleFragment.class);
        type(form, R.id.ed_recomme_person, "张三");
        type(form, R.id.ed_recomme_person_phone, "13800000053");
        type(form, R.id.ed_person, "赵六");
        type(form, R.id.ed_person_phone, "13900000054");
        type(form, R.id.ed_reason, "两居室");
        type(form, R.id.ed_recAgentName, "王五");
        send(form);
        assertEquals("", text(form, R.id.ed_person));

        // A customer's title is the customer name with the stated reason in brackets.
        assertEquals("赵六(两居室)", text(firstRecord(1), R.id.tv_title));
        fill(form, R.id.ed_recomme_person, "张三", R.id.ed_recomme_person_phone, "13800000053", R.id.ed_person, "钱七",
                R.id.ed_person_phone, "13900000055", R.id.ed_reason, "三居室");
        send(form);
        // With no agent typed, the stored agent name is an empty string.
        assertEquals("", record("1", "钱七").getRecAgentName());
    }

    @Test
    public void leavingTheFormWhileItsSubmitIsOnItsWayTakesTheLoadingAway() throws IOException {
        login("13800000057");
        View form = recommendTab(RecommendHouseFragment.class);
        fill(form, R.id.ed_recomme_person, "张三", R.id.ed_recomme_person_phone, "13800000057", R.id.ed_house_person, "李四",
                R.id.ed_house_person_phone, "13900000057", R.id.ed_communityName, "阳光花园");
        // Port 0 takes any free port; nothing ever accepts on this socket, so a request sent to it
        // gets no answer.
        try (ServerSocket silent = new ServerSocket(0)) { // a server that never answers
            // Sets the base URL property to the silent port; pointAt in finally restores the
            // shared server.
            System.setProperty("ttkf.base.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            form.findViewById(R.id.tv_subtim).performClick();
            // Idling lets the loading dialog that the submit opens be shown.
            shadowOf(getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // RecommendFragment is removed with commitNow while the request hangs, and the loading
            // dialog must go at once.
            main.getSupportFragmentManager().beginTransaction().remove(fragment(main, RecommendFragment.class)).commitNow();
            assertFalse(loading.isShowing());
        } finally {
            pointAt(server);
        }
    }

    @Test
    public void theBannerAnsweredAfterTheScreenClosedIsDropped() {
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomBar) screen.get().findViewById(R.id.bottomBar)).setCurrentItem(3);
        // Running the pending transaction switches to tab 3 now, so its banner request is sent
        // before the screen is torn down.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        noCrash(() -> {
            // The screen is destroyed before the reply arrives, and waitForAnswers then lets that
            // reply land inside noCrash.
            screen.pause().stop().destroy();
            waitForAnswers();
        });
    }

    @Test
    public void theListingFormAsksForLoginThenChecksEachFieldInOrder() {
        AccountManager.alloc().logout();
        View form = recommendTab(RecommendHouseFragment.class);
        // While logged out, a submit shows no toast and starts LoginActivity instead.
        assertNull(submit(form));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000055");
        // After login, each missing or wrong field is reported in order, one per submit.
        assertEquals("请填写推荐人姓名", submit(form));
        type(form, R.id.ed_recomme_person, "张三");
        assertEquals("请填写推荐人手机号", submit(form));
        // These eleven digits are rejected as a wrong phone number.
        type(form, R.id.ed_recomme_person_phone, "23800000055");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_recomme_person_phone, "13800000055");
        assertEquals("请填写房主姓名", submit(form));
        type(form, R.id.ed_house_person, "李四");
        assertEquals("请填写房主手机号", submit(form));
        // Ten digits are rejected as well.
        type(form, R.id.ed_house_person_phone, "1390000005");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_house_person_phone, "13900000055");
        assertEquals("请填写小区名字", submit(form));
    }

    @Test
    public void theCustomerFormAsksForLoginThenChecksEachFieldInOrder() {
        View form = recommendTab(RecommendPeopleFragment.class);
        type(form, R.id.ed_recomme_person, "张三");
        // Even with a field typed, a logged-out submit only opens login.
        assertNull(submit(form));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000056");
        // The same view still holds the name typed before login, so it is cleared to make the
        // first check fail.
        type(form, R.id.ed_recomme_person, "");
        assertEquals("请填写推荐人姓名", submit(form));
        type(form, R.id.ed_recomme_person, "张三");
        assertEquals("请填写推荐人手机号", submit(form));
        type(form, R.id.ed_recomme_person_phone, "13800000056");
        assertEquals("请填写客户姓名", submit(form));
        type(form, R.id.ed_person, "赵六");
        assertEquals("请填写客户手机号", submit(form));
        // Three digits fail the phone check.
        type(form, R.id.ed_person_phone, "139");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_person_phone, "13900000056");
        assertEquals("请填写购房意向", submit(form));
    }
}
