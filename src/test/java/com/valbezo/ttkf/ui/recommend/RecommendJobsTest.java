package com.valbezo.ttkf.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valbezo.ttkf.MainActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AccountManager;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J52 recommend a listing, J53 recommend a customer, J54 the records: the 推荐 tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest extends JobsRig {
    private static final String DONE = "推荐信息提交成功!我们将在3个工作日内进行审核！";

    private static MainActivity main;

    private static View recommendTab(Class<? extends Fragment> form) {
        main = mainOnTab(3);
        return fragment(main, form).getView();
    }

    /** Submits and returns the toast it gave, or null when none. */
    private static String submit(View form) {
        ShadowToast.reset();
        form.findViewById(R.id.tv_subtim).performClick();
        return lastToast();
    }

    /** Opens 推荐记录 on the given tab and returns its first row. */
    private static View firstRecord(int tab) {
        main.findViewById(R.id.tv_record).performClick();
        RecommendRecordActivity records = Robolectric.buildActivity(RecommendRecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = records.findViewById(R.id.vp_recommend);
        pager.setCurrentItem(tab);
        layout(records);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView rows = page.getView().findViewById(R.id.rv_recommend_record);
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
        form.findViewById(R.id.tv_subtim).performClick();
        waitUntil(() -> DONE.equals(dialogText(R.id.tv_content)));
        clickInDialog(R.id.iv_close);
        assertEquals("", text(form, R.id.ed_communityName));

        View record = firstRecord(0);
        assertEquals("阳光花园(3室2厅98cm²)", text(record, R.id.tv_title));
        assertEquals("推荐人:王五(13800000051)", text(record, R.id.tv_people));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(record, R.id.tv_time));
        assertEquals("待审核", text(record, R.id.tv_status));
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
        form.findViewById(R.id.tv_subtim).performClick();
        waitUntil(() -> DONE.equals(dialogText(R.id.tv_content)));
        clickInDialog(R.id.iv_close);
        assertEquals("", text(form, R.id.ed_person));

        assertEquals("赵六(两居室)", text(firstRecord(1), R.id.tv_title));
    }

    @Test
    public void theListingFormAsksForLoginThenChecksEachFieldInOrder() {
        AccountManager.alloc().logout();
        View form = recommendTab(RecommendHouseFragment.class);
        assertNull(submit(form));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000055");
        assertEquals("请填写推荐人姓名", submit(form));
        type(form, R.id.ed_recomme_person, "张三");
        assertEquals("请填写推荐人手机号", submit(form));
        type(form, R.id.ed_recomme_person_phone, "23800000055");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_recomme_person_phone, "13800000055");
        assertEquals("请填写房主姓名", submit(form));
        type(form, R.id.ed_house_person, "李四");
        assertEquals("请填写房主手机号", submit(form));
        type(form, R.id.ed_house_person_phone, "1390000005");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_house_person_phone, "13900000055");
        assertEquals("请填写小区名字", submit(form));
    }

    @Test
    public void theCustomerFormAsksForLoginThenChecksEachFieldInOrder() {
        View form = recommendTab(RecommendPeopleFragment.class);
        type(form, R.id.ed_recomme_person, "张三");
        assertNull(submit(form));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login("13800000056");
        type(form, R.id.ed_recomme_person, "");
        assertEquals("请填写推荐人姓名", submit(form));
        type(form, R.id.ed_recomme_person, "张三");
        assertEquals("请填写推荐人手机号", submit(form));
        type(form, R.id.ed_recomme_person_phone, "13800000056");
        assertEquals("请填写客户姓名", submit(form));
        type(form, R.id.ed_person, "赵六");
        assertEquals("请填写客户手机号", submit(form));
        type(form, R.id.ed_person_phone, "139");
        assertEquals("请输入正确的手机号码", submit(form));
        type(form, R.id.ed_person_phone, "13900000056");
        assertEquals("请填写购房意向", submit(form));
    }
}
