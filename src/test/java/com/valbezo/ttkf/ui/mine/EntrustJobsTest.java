package com.valbezo.ttkf.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.valbezo.ttkf.R;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 我要卖房: every field check in its order, then the SMS code and the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class EntrustJobsTest extends JobsRig {

    private static final int[] FIELDS = {R.id.tv_area_name, R.id.ed_house_num, R.id.ed_house_danyuan, R.id.ed_house_room,
            R.id.ed_price, R.id.ed_region, R.id.tv_area_time, R.id.ed_nickname, R.id.ed_phone};
    private static final String[] VALUES = {"宝庆花园", "3", "2", "501", "80", "100", "picker", "王先生", "13800000009"};

    private static void fill(SaleHouseActivity sale, int upTo) {
        for (int i = 0; i < upTo; i++) {
            if (FIELDS[i] == R.id.tv_area_time) {
                sale.findViewById(R.id.rl_area_time).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
            } else {
                ((TextView) sale.findViewById(FIELDS[i])).setText(VALUES[i]);
            }
        }
    }

    @Test
    public void saleChecksEveryFieldInOrder() {
        String[] asks = {"请输入小区名称", "请输入楼号", "请输入单元", "请输入房间", "请输入期望价格", "请输入房源面积",
                "请选择看房时间", "请输入您的称呼", "请输入您的联系方式", "请输入验证码"};
        for (int filled = 0; filled < asks.length; filled++) {
            SaleHouseActivity sale = Robolectric.buildActivity(SaleHouseActivity.class).setup().get();
            fill(sale, filled);
            sale.findViewById(R.id.tv_publish).performClick();
            assertEquals(asks[filled], ShadowToast.getTextOfLatestToast());
        }
        SaleHouseActivity sale = Robolectric.buildActivity(SaleHouseActivity.class).setup().get();
        ((TextView) sale.findViewById(R.id.ed_phone)).setText("1380000");
        sale.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saleWithTheSmsCodeIsPublished() throws Exception {
        SaleHouseActivity sale = Robolectric.buildActivity(SaleHouseActivity.class).setup().get();
        fill(sale, FIELDS.length);
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            sale.findViewById(R.id.tv_send_code).performClick();
            long end = System.currentTimeMillis() + 5000;
            while (!"发送成功!".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("sendType 3\\): code (\\d{6})").matcher(out.toString());
        assertTrue(out.toString(), code.find());
        ((TextView) sale.findViewById(R.id.ed_code)).setText(code.group(1));
        sale.findViewById(R.id.tv_publish).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
