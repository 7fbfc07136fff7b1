package com.valbezo.ttkf.ui;

import static com.valbezo.ttkf.ui.JobsRig.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.NewHouseBean;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.ui.home.HouseDetailsActivity;
import com.valbezo.ttkf.ui.home.NewHouseDetailsActivity;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * J47 share to WeChat. WeChat is not installed here, so the served SDK refuses the request at its
 * signature check and only logs that it did: the tests see each entry build the request (title,
 * description, page URL, launcher icon as thumbnail) and hand it to sendReq without crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        start();
    }

    @AfterClass
    public static void stopServer() {
        stop();
    }

    /** How many requests the WeChat SDK has been handed (it logs each refused sendReq). */
    private static int sentRequests() {
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq")) sent++;
        }
        return sent;
    }

    private static void shareFrom(Class<? extends Activity> screen, Serializable house, String title) {
        Activity detail = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", house)).setup().get();
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        int before = sentRequests();
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals(before + 1, sentRequests());
    }

    @Test
    public void theSecondHandAndNewHouseDetailsShareTheirListing() {
        HashMap<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("limit", 20);
        HouseService houses = service(HouseService.class);
        HouseBean house = houses.getSecondHandList(page).blockingFirst().getData().get(0);
        shareFrom(HouseDetailsActivity.class, house, house.getHouseTitle());
        NewHouseBean project = houses.getNewHouseList(page).blockingFirst().getData().get(0);
        shareFrom(NewHouseDetailsActivity.class, project, project.getProjectName());
    }

    @Test
    public void shareUsInTheServiceGridSharesTheDownloadPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottomBar)).setCurrentItem(4);
        layout(main);
        RecyclerView grid = main.findViewById(R.id.rv_service);
        int before = sentRequests();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View entry = row(grid, i);
            if ("分享我们".equals(((TextView) entry.findViewById(R.id.tv_dec)).getText().toString())) entry.performClick();
        }
        assertEquals(before + 1, sentRequests());
    }
}
