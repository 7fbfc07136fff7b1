/*
 * Drives the follow star on each kind of detail screen with Robolectric and checks the result in
 * the follow tab fragment. Each test logs in as its own user and fetches the first listing of its
 * kind through the service. It opens the detail screen with that listing, taps the star, and waits
 * for the star's selected state and the toast. It then counts the rows that a freshly hosted
 * StartChildFragment of the matching type shows. The type numbers passed (1, 2, 4, 5) pick which
 * tab is counted, and the agency project case counts in type 4, the same tab as new houses.
 */
package com.valbezo.ttkf.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.BusinessHouseBean;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.NewHouseBean;
import com.valbezo.ttkf.bean.RentHouseBean;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.start.StartChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15, J20, J23, J30, J33: the star of a detail screen follows and unfollows; the follow shows in the 关注 tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest extends JobsRig {

    /** Rows the 关注 tab of the type shows once its list arrives. */
    private static int followsShown(int type) {
        // A new host and fragment are built on every call, so each count comes from a fresh load
        // of the tab and not from a view built before the follow changed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartChildFragment tab = StartChildFragment.Companion.newInstance(type);
        // commitNow attaches the fragment at once, so requireView below already has a view to
        // search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.rv_start);
        // Waiting for either rows or the visible empty view lets a count of 0 be returned, which
        // the unfollow check needs.
        waitUntil(() -> list.getAdapter().getItemCount() > 0
                || tab.requireView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        return list.getAdapter().getItemCount();
    }

    /** Waits for the screen's first answers (the detail sets the star), then taps the star. */
    private static ImageView tapStar(Activity activity) {
        ImageView star = activity.findViewById(R.id.iv_start);
        // The agent name appearing shows the detail answer has arrived; waitForAnswers then lets
        // the remaining calls finish before the tap.
        waitUntil(() -> text(activity, R.id.tv_an_name).length() > 0);
        waitForAnswers();
        star.performClick();
        return star;
    }

    /** Follows from the star, sees the follow in the 关注 tab, and unfollows again. */
    private static void followAndUnfollow(Activity activity, int type) {
        ImageView star = tapStar(activity);
        // The star turns selected only once the follow call answers, so the wait comes before the
        // toast and tab checks.
        waitUntil(star::isSelected);
        assertEquals("关注成功", lastToast());
        // Exactly one row is expected, so each test's user must start with no follows of this
        // type.
        assertEquals(1, followsShown(type));
        star.performClick();
        waitUntil(() -> !star.isSelected());
        assertEquals("取消关注", lastToast());
        assertEquals(0, followsShown(type));
    }

    @Test
    public void secondHandStarFollowsAndUnfollows() {
        // Each test logs in as a different user, which keeps the follow counts of the tests apart.
        login("13900000015");
        HouseBean house = houses().getSecondHandList(query()).blockingFirst().getData().get(0);
        followAndUnfollow(open(HouseDetailsActivity.class, withData(HouseDetailsActivity.class, house)), 1);
    }

    @Test
    public void rentStarFollowsAndUnfollows() {
        login("13900000020");
        RentHouseBean house = houses().getRentList(query()).blockingFirst().getData().get(0);
        followAndUnfollow(open(RentHouseDetailsActivity.class, withData(RentHouseDetailsActivity.class, house)), 2);
    }

    @Test
    public void newHouseStarFollowsAndUnfollows() {
        login("13900000023");
        NewHouseBean house = houses().getNewHouseList(query()).blockingFirst().getData().get(0);
        followAndUnfollow(open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house)), 4);
    }

    @Test
    public void agencyProjectStarOnlyAddsAFollow() {
        login("13900000030");
        NewHouseBean house = houses().getAgentList(query()).blockingFirst().getData().get(0);
        ImageView star = tapStar(open(DelegateHouseDetailsActivity.class, withData(DelegateHouseDetailsActivity.class, house)));
        // On this screen the star stays unselected after a follow, so the toast is awaited instead
        // of the star; the follow still appears in the type 4 tab.
        waitUntil(() -> "关注成功".equals(lastToast()));
        assertFalse(star.isSelected());
        assertEquals(1, followsShown(4));
    }

    @Test
    public void officeStarFollowsAndUnfollows() {
        login("13900000033");
        BusinessHouseBean house = houses().getOfficeList(query()).blockingFirst().getData().get(0);
        followAndUnfollow(open(BusinessHouseDetailsActivity.class, withData(BusinessHouseDetailsActivity.class, house)), 5);
    }
}
