/*
 * Checks that MainActivity's bottom bar and a LiveEventBus post both switch which tab fragment is
 * visible. Each step queues work on the paused Robolectric main looper, so every action is
 * followed by idle() before assertShown reads the fragment manager.
 */
package com.valbezo.ttkf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.base.BaseFragment;
import com.valbezo.ttkf.ui.home.HomeFragment;
import com.valbezo.ttkf.ui.message.MessageFragment;
import com.valbezo.ttkf.ui.mine.MineFragment;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MainActivity's five tabs switch by the bottom bar and by the change-type event. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobsRig {

    /**
     * Runs every task queued on the main looper, so fragment transactions and bus deliveries
     * started by a click or post take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchByTheBottomBarAndByTheChangeTypeEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        // Five children means five tabs; index 1 is clicked below and 4 is posted.
        assertEquals(5, bar.getChildCount());
        assertShown(main, HomeFragment.class);

        bar.getChildAt(1).performClick();
        idle();
        assertShown(main, MessageFragment.class);

        // The value posted is a tab index, so 4 selects the same tab the bottom bar's fifth child
        // would.
        LiveEventBus.get("BUS_KEY_CHANGE_TYPE").post(4);
        idle();
        assertShown(main, MineFragment.class);
    }

    /**
     * Collects the class of each BaseFragment not hidden and compares it with a one-item list, so
     * the check fails if no tab or more than one tab is showing; fragments that are not
     * BaseFragment are ignored.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) visible.add(fragment.getClass());
        }
        assertEquals(Collections.singletonList(shown), visible);
    }
}
