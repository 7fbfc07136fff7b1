package com.valbezo.ttkf.ui.mine;

import static com.valbezo.ttkf.ui.JobsRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.widget.bottombar.BottomBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J45 我要出租: every field check in its order, then the SMS code, the success dialog and the server's entry. */
@RunWith(RobolectricTestRunner.class)
public class RentOutJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        JobsRig.start();
    }

    @AfterClass
    public static void stopServer() {
        JobsRig.stop();
    }

    private static final int[] FIELDS = {R.id.tv_area_name, R.id.ed_house_num, R.id.ed_house_danyuan, R.id.ed_house_room,
            R.id.ed_price, R.id.ed_region, R.id.rl_area_type, R.id.rl_area_time, R.id.ed_nickname, R.id.ed_phone};
    private static final String[] VALUES = {"宝庆花园", "3", "2", "501", "1500", "90", null, null, "李女士", "13800000093"};

    /** Fills the first fields in screen order; a picker row is opened and its wheel's second item taken. */
    private static void fill(RentHouseActivity rent, int upTo) {
        for (int i = 0; i < upTo; i++) {
            if (VALUES[i] == null) {
                rent.findViewById(FIELDS[i]).performClick();
                View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
                picker.findViewById(R.id.tv_ok).performClick();
            } else {
                type(rent.getWindow().getDecorView(), FIELDS[i], VALUES[i]);
            }
        }
    }

    /** The entrusts the in-process server keeps (its store is read in place: no endpoint lists them). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> storedEntrusts() throws ReflectiveOperationException {
        Object value = null;
        Class<?> owner = JobsRig.class;
        for (String name : new String[]{"server", "store", "entrusts"}) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(value);
            owner = value.getClass();
        }
        return (List<JsonObject>) value;
    }

    @Test
    public void rentOutChecksEveryFieldInOrder() {
        String[] asks = {"请输入小区名称", "请输入楼号", "请输入单元", "请输入房间", "请输入期望租金", "请输入房源面积",
                "请选择出租方式", "请选择看房时间", "请输入您的称呼", "请输入您的联系方式", "请输入验证码"};
        for (int filled = 0; filled < asks.length; filled++) {
            RentHouseActivity rent = Robolectric.buildActivity(RentHouseActivity.class).setup().get();
            fill(rent, filled);
            rent.findViewById(R.id.tv_publish).performClick();
            assertEquals(asks[filled], lastToast());
        }
        RentHouseActivity rent = Robolectric.buildActivity(RentHouseActivity.class).setup().get();
        type(rent.getWindow().getDecorView(), R.id.ed_phone, "1380000");
        rent.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
    }

    @Test
    public void rentOutFromMineWithTheSmsCodeIsStoredAsALease() throws Exception {
        login("13800000092");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottomBar)).setCurrentItem(4);
        layout(main);
        RecyclerView grid = main.findViewById(R.id.rv_entry);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View entry = row(grid, i);
            if ("我要出租".equals(((TextView) entry.findViewById(R.id.tv_dec)).getText().toString())) entry.performClick();
        }
        RentHouseActivity rent = Robolectric.buildActivity(RentHouseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        fill(rent, FIELDS.length);

        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            rent.findViewById(R.id.tv_send_code).performClick();
            waitUntil(() -> "发送成功!".equals(lastToast()));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("sendType 4\\): code (\\d{6})").matcher(out.toString());
        assertTrue(out.toString(), code.find());
        type(rent.getWindow().getDecorView(), R.id.ed_code, code.group(1));
        rent.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> dialogText(R.id.tv_content) != null);
        assertEquals("恭喜您，租房信息发布成功！示例地产经纪人将尽快联系您", dialogText(R.id.tv_content));

        List<JsonObject> entrusts = storedEntrusts();
        JsonObject lease = entrusts.get(entrusts.size() - 1);
        assertEquals("2", lease.get("dataType").getAsString());
        assertEquals("2", lease.get("leaseType").getAsString());
        assertEquals("周末看房", lease.get("lookHouseDates").getAsString());
        assertEquals(AccountManager.alloc().getUserMark(), lease.get("memberId").getAsString());
        assertEquals("3楼号", lease.get("houseParams1").getAsString());
        clickInDialog(R.id.iv_close);
        assertTrue(rent.isFinishing());
    }
}
