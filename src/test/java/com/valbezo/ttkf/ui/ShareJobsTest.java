package com.valbezo.ttkf.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.NewHouseBean;
import com.valbezo.ttkf.ui.home.HouseDetailsActivity;
import com.valbezo.ttkf.ui.home.NewHouseDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;

/**
 * J47 share to WeChat. WeChat is not installed here, so the served SDK refuses each request at its
 * signature check and logs the refused sendReq: the tests count those lines, one more for each share
 * tap. What the request holds (title, description, page URL, thumbnail) is not seen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends JobsRig {

    /** How many requests the WeChat SDK has been handed (it logs each refused sendReq). */
    private static int sentRequests() {
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq")) sent++;
        }
        return sent;
    }

    private static void shareFrom(Class<? extends Activity> screen, Serializable house, String title) {
        Activity detail = open(screen, withData(screen, house));
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        int before = sentRequests();
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals(before + 1, sentRequests());
    }

    @Test
    public void theSecondHandAndNewHouseDetailsShareTheirListing() {
        HouseBean house = houses().getSecondHandList(query()).blockingFirst().getData().get(0);
        shareFrom(HouseDetailsActivity.class, house, house.getHouseTitle());
        NewHouseBean project = houses().getNewHouseList(query()).blockingFirst().getData().get(0);
        shareFrom(NewHouseDetailsActivity.class, project, project.getProjectName());
    }

    @Test
    public void shareUsInTheServiceGridSharesTheDownloadPage() {
        MainActivity main = mainOnTab(4);
        int before = sentRequests();
        tapEntry(main.findViewById(R.id.rv_service), "分享我们");
        assertEquals(before + 1, sentRequests());
    }
}
