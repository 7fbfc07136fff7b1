package com.valbezo.ttkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The start: SplashActivity counts down and goes on to MainActivity, whose five tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobsRig {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashCountsDownAndGoesOnToMainActivity() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TextView jump = splash.findViewById(R.id.tv_jump);
            assertEquals("跳过5s", jump.getText().toString());

            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle();
            assertEquals("跳过4s", jump.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());

            clock.advanceTimeBy(4, TimeUnit.SECONDS);
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void tabsSwitchByTheBottomBarAndByTheChangeTypeEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getChildCount());
        assertShown(main, HomeFragment.class);

        bar.getChildAt(1).performClick();
        idle();
        assertShown(main, MessageFragment.class);

        LiveEventBus.get("BUS_KEY_CHANGE_TYPE").post(4);
        idle();
        assertShown(main, MineFragment.class);
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) visible.add(fragment.getClass());
        }
        assertEquals(Collections.singletonList(shown), visible);
    }
}
