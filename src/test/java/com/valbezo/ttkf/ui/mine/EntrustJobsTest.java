/*
 * Drives the sale and rent-out entrust forms through Robolectric. Each check test builds a fresh
 * form per step, fills one more field than the step before, and expects the toast naming the next
 * missing field, then tries two bad phone numbers on the send-code button. The publish tests fill
 * every field, capture the SMS code printed while sending, publish, and read the success dialog.
 * storedEntrusts then reads the server's store by reflection to check the last entry.
 */
package com.valbezo.ttkf.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** J44 我要卖房 and J45 我要出租: every field check in its order, then the SMS code, the success dialog and the stored entry. */
@RunWith(RobolectricTestRunner.class)
public class EntrustJobsTest extends JobsRig {

    /**
     * Ids in the order the sale form checks them; index i of SALE_VALUES fills index i here, so
     * both arrays must keep the same length and order.
     */
    private static final int[] SALE_FIELDS = {R.id.tv_area_name, R.id.ed_house_num, R.id.ed_house_danyuan, R.id.ed_house_room,
            R.id.ed_price, R.id.ed_region, R.id.rl_area_time, R.id.ed_nickname, R.id.ed_phone};
    /**
     * A null marks a picker row (here rl_area_time): fill opens it and takes the wheel's second
     * item instead of typing.
     */
    private static final String[] SALE_VALUES = {"宝庆花园", "3", "2", "501", "80", "100", null, "王先生", "13800000009"};
    /**
     * The rent form checks one field more than the sale form, the rl_area_type picker, placed
     * before the viewing time.
     */
    private static final int[] RENT_FIELDS = {R.id.tv_area_name, R.id.ed_house_num, R.id.ed_house_danyuan, R.id.ed_house_room,
            R.id.ed_price, R.id.ed_region, R.id.rl_area_type, R.id.rl_area_time, R.id.ed_nickname, R.id.ed_phone};
    /**
     * Two nulls, one for the type picker and one for the time picker; the rent-out test expects
     * these picks to be stored as leaseType 2 and 周末看房.
     */
    private static final String[] RENT_VALUES = {"宝庆花园", "3", "2", "501", "1500", "90", null, null, "李女士", "13800000093"};

    /** Fills the first fields in screen order; a picker row is opened and its wheel's second item taken. */
    private static void fill(Activity form, int[] fields, String[] values, int upTo) {
        // upTo counts the leading fields filled: zero leaves the form empty, and fields.length
        // fills it all.
        for (int i = 0; i < upTo; i++) {
            if (values[i] == null) {
                form.findViewById(fields[i]).performClick();
                // The picker is found as the latest popup window, so each picker row is opened and
                // confirmed before the next one opens.
                View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
                ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
                picker.findViewById(R.id.tv_ok).performClick();
            } else {
                // Text is typed through the window's decor view, so each id is looked up across
                // the whole form.
                type(form.getWindow().getDecorView(), fields[i], values[i]);
            }
        }
    }

    /** Publishes each partly filled form and reads the toast, then sends a code to a short phone number and to one the server refuses. */
    private static void checksInOrder(Class<? extends Activity> screen, int[] fields, String[] values, String... asks) {
        // Step n fills the first n fields and expects asks[n]. The sale form has ten asks for nine
        // fields, so the last step fills every field and leaves only the code missing.
        for (int filled = 0; filled < asks.length; filled++) {
            // A new activity per step keeps earlier input from carrying over.
            Activity form = Robolectric.buildActivity(screen).setup().get();
            fill(form, fields, values, filled);
            form.findViewById(R.id.tv_publish).performClick();
            assertEquals(asks[filled], lastToast());
        }
        Activity form = Robolectric.buildActivity(screen).setup().get();
        // Seven digits fail the local check, so this toast is read at once without waiting.
        type(form.getWindow().getDecorView(), R.id.ed_phone, "1380000");
        form.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号码", lastToast());
        // Eleven digits pass the length check but are refused later, so the toast is polled rather
        // than read directly.
        type(form.getWindow().getDecorView(), R.id.ed_phone, "23800000000");
        form.findViewById(R.id.tv_send_code).performClick();
        waitUntil(() -> "手机号格式不正确".equals(lastToast()));
    }

    /** Fills the form, sends the code, types the one the server prints, publishes, and returns the dialog's text. */
    private static String publish(Activity form, int[] fields, String[] values) {
        // Publishing needs every field, so upTo is the full field count.
        fill(form, fields, values, fields.length);
        // The send and its wait run inside printedCode, so the code is captured only after the
        // send has succeeded.
        String code = printedCode(() -> {
            form.findViewById(R.id.tv_send_code).performClick();
            waitUntil(() -> "发送成功!".equals(lastToast()));
        });
        type(form.getWindow().getDecorView(), R.id.ed_code, code);
        form.findViewById(R.id.tv_publish).performClick();
        // The dialog comes after a server reply, so its text is polled before it is read.
        waitUntil(() -> dialogText(R.id.tv_content) != null);
        return dialogText(R.id.tv_content);
    }

    /** The entrusts the in-process server keeps (its store is read in place: no endpoint lists them). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> storedEntrusts() throws ReflectiveOperationException {
        // Reads the server's private store field and then its entrusts list; renaming either field
        // makes this throw NoSuchFieldException.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object kept = store.get(server);
        Field entrusts = kept.getClass().getDeclaredField("entrusts");
        entrusts.setAccessible(true);
        return (List<JsonObject>) entrusts.get(kept);
    }

    @Test
    public void saleChecksEveryFieldInOrder() {
        // Ten messages for nine fields: 请输入验证码 is expected once every field is filled but no code
        // has been given.
        checksInOrder(SaleHouseActivity.class, SALE_FIELDS, SALE_VALUES, "请输入小区名称", "请输入楼号", "请输入单元", "请输入房间",
                "请输入期望价格", "请输入房源面积", "请选择看房时间", "请输入您的称呼", "请输入您的联系方式", "请输入验证码");
    }

    @Test
    public void saleWithTheSmsCodeIsPublished() throws Exception {
        SaleHouseActivity sale = Robolectric.buildActivity(SaleHouseActivity.class).setup().get();
        assertTrue(publish(sale, SALE_FIELDS, SALE_VALUES).startsWith("恭喜您，卖房信息发布成功！"));
        // The last element is taken as the entry just published.
        JsonObject entry = storedEntrusts().get(storedEntrusts().size() - 1);
        // dataType 1 marks a sale, and expectPrice is the 80 typed into the form.
        assertEquals("1", entry.get("dataType").getAsString());
        assertEquals("80", entry.get("expectPrice").getAsString());
    }

    @Test
    public void rentOutChecksEveryFieldInOrder() {
        checksInOrder(RentHouseActivity.class, RENT_FIELDS, RENT_VALUES, "请输入小区名称", "请输入楼号", "请输入单元", "请输入房间",
                "请输入期望租金", "请输入房源面积", "请选择出租方式", "请选择看房时间", "请输入您的称呼", "请输入您的联系方式", "请输入验证码");
    }

    @Test
    public void rentOutFromMineWithTheSmsCodeIsStoredAsALease() throws Exception {
        // A login comes first so the stored memberId can be compared with the account's user mark.
        login("13800000092");
        MainActivity main = mainOnTab(4);
        // Opened from the 我的 tab's entry grid rather than built directly, so the launch path is
        // covered too.
        tapEntry(fragment(main, MineFragment.class).getView().findViewById(R.id.rv_entry), "我要出租");
        RentHouseActivity rent = next(main, RentHouseActivity.class);
        assertEquals("恭喜您，租房信息发布成功！示例地产经纪人将尽快联系您", publish(rent, RENT_FIELDS, RENT_VALUES));

        List<JsonObject> entrusts = storedEntrusts();
        JsonObject lease = entrusts.get(entrusts.size() - 1);
        assertEquals("2", lease.get("dataType").getAsString());
        // The second wheel item on the letting-type picker is stored as leaseType 2.
        assertEquals("2", lease.get("leaseType").getAsString());
        assertEquals("周末看房", lease.get("lookHouseDates").getAsString());
        assertEquals(AccountManager.alloc().getUserMark(), lease.get("memberId").getAsString());
        // The building number 3 is stored joined with the 楼号 label.
        assertEquals("3楼号", lease.get("houseParams1").getAsString());
        // Closing the success dialog finishes the form.
        clickInDialog(R.id.iv_close);
        assertTrue(rent.isFinishing());
    }
}
