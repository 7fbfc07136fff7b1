package com.valbezo.ttkf.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valbezo.ttkf.bean.AMapBean;
import com.valbezo.ttkf.bean.AMapHouseBean;
import com.valbezo.ttkf.bean.AgentUserBean;
import com.valbezo.ttkf.bean.AreaHouseBean;
import com.valbezo.ttkf.bean.BusinessHouseBean;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.NewHouseBean;
import com.valbezo.ttkf.bean.NewHouseDyBean;
import com.valbezo.ttkf.bean.NewHouseLayoutBean;
import com.valbezo.ttkf.bean.QuotesDetailsBean;
import com.valbezo.ttkf.bean.RecommRecordBean;
import com.valbezo.ttkf.bean.RentHouseBean;
import com.valbezo.ttkf.bean.SysMsgBean;
import com.valbezo.ttkf.bean.UserInfoBean;
import com.valbezo.ttkf.bean.ValueBean;
import com.valbezo.ttkf.bean.base.BasePageModel;
import com.valbezo.ttkf.network.api.HouseService;
import com.valbezo.ttkf.network.api.MessageService;
import com.valbezo.ttkf.network.api.UserService;
import com.valbezo.ttkf.bean.HomeBannerBean;
import com.valbezo.ttkf.bean.NewsBean;
import com.valbezo.ttkf.bean.RegionBean;
import com.valbezo.ttkf.bean.base.BaseModel;
import com.valbezo.ttkf.network.api.AMapService;
import com.valbezo.ttkf.network.api.AdvertService;
import com.valbezo.ttkf.network.api.FileService;
import com.valbezo.ttkf.network.api.NewsService;
import com.valbezo.ttkf.network.api.RegionService;
import com.valbezo.ttkf.ui.JobsRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app's Retrofit services against the in-process stand-in server, one test per endpoint group. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest extends JobsRig {

    private static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int k = 0; k < keyValues.length; k += 2) map.put((String) keyValues[k], keyValues[k + 1]);
        return map;
    }

    @Test
    public void secondHandFilterNarrowsAndSecondPageEndsPaging() {
        HouseService house = service(HouseService.class);
        assertEquals(10, house.getSecondHandList(map("page", 1, "limit", 10)).blockingFirst().getData().size());
        assertEquals(8, house.getSecondHandList(map("page", 2, "limit", 10)).blockingFirst().getData().size());

        List<HouseBean> threeRooms = house.getSecondHandList(map("page", 1, "limit", 20, "roomType", "3", "order", "2")).blockingFirst().getData();
        assertTrue(threeRooms.size() > 1 && threeRooms.size() < 18);
        for (HouseBean h : threeRooms) assertEquals(3, h.getRoom());
        assertTrue(threeRooms.get(0).getSalePrice() <= threeRooms.get(1).getSalePrice());
    }

    @Test
    public void detailShowsUpInTheBrowseListUntilCleared() {
        HouseService house = service(HouseService.class);
        UserService user = service(UserService.class);
        assertEquals("0", house.querySecondHandDetail("1003", "device-b", 1).blockingFirst().getData().followFlag);
        house.querySecondHandDetail("1005", "device-b", 1).blockingFirst();

        List<HouseBean> seen = user.getSecondbrowseRecord(map("memberId", "device-b", "memberType", 1, "page", 1, "limit", 20)).blockingFirst().getData();
        assertEquals(2, seen.size());
        assertEquals(1005, seen.get(0).getId());
        assertTrue(user.clearRecord("1", "device-b").blockingFirst().isSuccess());
        assertTrue(user.getSecondbrowseRecord(map("memberId", "device-b", "memberType", 1, "page", 1, "limit", 20)).blockingFirst().getData().isEmpty());
    }

    @Test
    public void followShowsUpInTheFollowListAndGoesAfterCancel() {
        UserService user = service(UserService.class);
        HashMap<String, Object> mine = map("memberId", "7", "memberType", 2, "page", 1, "limit", 20);
        assertTrue(user.addRecord("2003", "2", "7", "2").blockingFirst().isSuccess());

        RentHouseBean detail = service(HouseService.class).queryRentDetail("2003", "7", 2).blockingFirst().getData();
        assertEquals("1", detail.followFlag);
        assertEquals(2003, user.getRentList(mine).blockingFirst().getData().get(0).getId());
        user.cancel("2003", "2", "7", "2").blockingFirst();
        assertTrue(user.getRentList(mine).blockingFirst().getData().isEmpty());
    }

    @Test
    public void loginFailsWithAWrongCodeAndSucceedsWithThePrintedOne() {
        UserService user = service(UserService.class);
        String code = printedCode(() -> user.getVerifyCode("0", "13912345678").blockingFirst());
        BaseModel<UserInfoBean> wrong = user.doLogin(code.equals("111111") ? "222222" : "111111", "13912345678", "device-1").blockingFirst();
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getMsg());

        UserInfoBean me = user.doLogin(code, "13912345678", "device-1").blockingFirst().getData();
        assertFalse(me.isAgent());
        assertTrue(user.updateNickeName(map("token", me.getToken(), "memberId", me.getMember().getId(), "nickeName", "新昵称")).blockingFirst().isStatus());
        assertEquals("新昵称", user.getUser(me.getToken()).blockingFirst().getData().getNickname());
        user.logOut(me.getToken()).blockingFirst();
        assertFalse(user.getUser(me.getToken()).blockingFirst().isSuccess());
    }

    @Test
    public void agentLoginChecksThePasswordAndAgentListsSortByCounts() {
        UserService user = service(UserService.class);
        assertFalse(user.AgentLogin("wrong", "13900000011").blockingFirst().isSuccess());
        UserInfoBean agent = user.AgentLogin("123456", "13900000011").blockingFirst().getData();
        assertTrue(user.getAgentUser(agent.getToken()).blockingFirst().getData().isAgent());

        List<AgentUserBean> agents = user.getAgentList(map("page", 1, "limit", 20, "sidx", "rent_house_count", "order", "desc")).blockingFirst().getData();
        assertTrue(agents.get(0).getRentHouseCount() >= agents.get(agents.size() - 1).getRentHouseCount());
        AgentUserBean first = agents.get(0);
        assertEquals(first.getRentHouseCount(), user.queryRentList(String.valueOf(first.getId()), 1, 999).blockingFirst().getData().size());
    }

    @Test
    public void newHousesFilterByPriceAndGroupTheirLayouts() {
        HouseService house = service(HouseService.class);
        List<NewHouseBean> cheap = house.getNewHouseList(map("page", 1, "limit", 20, "salePriceType", "40-50")).blockingFirst().getData();
        assertEquals(1, cheap.size());
        String id = String.valueOf(cheap.get(0).getId());

        List<NewHouseLayoutBean> layouts = house.queryLayoutList(id).blockingFirst().getData();
        assertEquals("2", layouts.get(0).getKey());
        assertEquals(3, layouts.size());
        BasePageModel<NewHouseDyBean> top3 = house.queryTop3DynamicList(id).blockingFirst().getData();
        assertEquals(4, top3.getTotal());
        assertEquals(3, top3.getList().size());
    }

    @Test
    public void agencyProjectsFilterByNameAndFeatureTheOthers() {
        HouseService house = service(HouseService.class);
        List<NewHouseBean> found = house.getAgentList(map("page", 1, "limit", 20, "estateName", "城南")).blockingFirst().getData();
        assertEquals(1, found.size());
        NewHouseBean detail = house.queryAgentDetail(String.valueOf(found.get(0).getId()), "device-a", 1).blockingFirst().getData();
        assertEquals("0", detail.followFlag);
        for (NewHouseBean featured : house.recommonList(found.get(0).getId()).blockingFirst().getData())
            assertTrue(featured.getId() != found.get(0).getId());
    }

    @Test
    public void officesFilterByDataType() {
        List<BusinessHouseBean> forRent = service(HouseService.class).getOfficeList(map("page", 1, "limit", 20, "dataType", "1")).blockingFirst().getData();
        assertEquals(3, forRent.size());
        for (BusinessHouseBean o : forRent) assertEquals("1", o.dataType);
    }

    @Test
    public void estateFiguresAreCountedFromTheListings() {
        HouseService house = service(HouseService.class);
        AreaHouseBean estate = house.getEstateDetail("101").blockingFirst().getData();
        BasePageModel<HouseBean> onSale = house.querySecondListByEstate(map("page", 1, "limit", 999, "estateId", 101)).blockingFirst().getData();
        assertEquals(estate.getSecondHandCount(), onSale.getTotal());
        int perLayout = 0;
        for (NewHouseLayoutBean group : house.queryEstateLayoutList("101").blockingFirst().getData())
            for (NewHouseLayoutBean.ValueBean layout : group.getValue()) perLayout += layout.getSecondHandCount();
        assertTrue(perLayout > 0 && perLayout <= onSale.getTotal());
    }

    @Test
    public void valuationScalesTheUnitPriceByTheArea() {
        ValueBean value = service(HouseService.class).estimate(map("estateId", 101, "estateName", "", "floorShape", "100",
                "room", "3", "hall", "2", "wei", "1", "houseOrientation", "朝南", "louceng", "", "zonglouceng", "")).blockingFirst().getData();
        double unit = Double.parseDouble(value.getEstimate().getUnitPrice());
        assertEquals(unit / 100, Double.parseDouble(value.getEstimate().getTotalPrice()), 0.01);
        assertEquals("3室2厅1卫 100㎡ 朝南", value.getEstimate().getRoomData());
        assertEquals(6, value.getList().size());
    }

    @Test
    public void reportsRankTheDistrictsAndTrendSixMonths() {
        QuotesDetailsBean report = service(HouseService.class).queryDetailReport(new HashMap<>()).blockingFirst().getData();
        assertEquals(18, report.getCurMonthReport().getOnSaleHouseCount());
        assertEquals(4, report.getRegionRank().size());
        assertEquals(6, report.getHouseTrend().size());
        assertTrue(report.getRegionRank().get(0).getSaleUnitPrice() >= report.getRegionRank().get(3).getSaleUnitPrice());
    }

    @Test
    public void recommendationIsListedAsWaitingForReview() {
        UserService user = service(UserService.class);
        assertTrue(user.recommHouse(map("recType", "0", "memberId", "device-r", "recName", "王", "recMobile", "13700000000",
                "houseOwnerName", "李", "houseOwnerMobile", "13700000001", "communityName", "宝庆花园")).blockingFirst().isSuccess());
        List<RecommRecordBean> mine = user.getRecommRecord(map("recType", "0", "memberId", "device-r", "page", 1, "limit", 20)).blockingFirst().getData();
        assertEquals(1, mine.size());
        assertEquals("待审核", mine.get(0).getVerifyStatus());
        assertTrue(mine.get(0).getCreateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void entrustNeedsTheCodeSentForItAndFeedbackATokenedMember() {
        UserService user = service(UserService.class);
        String code = printedCode(() -> user.getVerifyCode("3", "13800000001").blockingFirst());
        HashMap<String, Object> form = map("dataType", "1", "token", "", "memberId", "device-e", "estateName", "宝庆花园",
                "memberMobile", "13800000001", "code", "0");
        assertFalse(user.submitSelling(form).blockingFirst().isStatus());
        form.put("code", code);
        assertTrue(user.submitSelling(form).blockingFirst().isStatus());

        UserInfoBean me = login("13800000002");
        HashMap<String, Object> feedback = map("token", me.getToken(), "memberId", me.getMember().getId(), "content", "好用", "mobile", "13800000002");
        assertTrue(user.submit(feedback).blockingFirst().isSuccess());
        feedback.put("token", "stale");
        assertFalse(user.submit(feedback).blockingFirst().isSuccess());
    }

    @Test
    public void messagesAreTheMembersOwnAndNeedItsToken() {
        UserInfoBean me = login("13800000001");
        MessageService messages = service(MessageService.class);
        String memberId = String.valueOf(me.getMember().getId());
        List<SysMsgBean> list = messages.getMemberSystemMsgList(map("token", me.getToken(), "memberId", memberId, "page", 1, "limit", 20)).blockingFirst().getData();
        List<SysMsgBean> others = messages.getMemberSystemMsgList(map("token", me.getToken(), "memberId", "99", "page", 1, "limit", 20)).blockingFirst().getData();
        assertEquals(others.size() + 1, list.size());
        assertTrue(messages.setMsgAlready(me.getToken(), memberId, String.valueOf(list.get(0).getId())).blockingFirst().isSuccess());
        assertEquals(list.get(0).getId(), messages.getLastMsg(me.getToken(), memberId).blockingFirst().getData().getId());
        assertFalse(messages.setMsgAlready("stale", memberId, "601").blockingFirst().isSuccess());
    }

    @Test
    public void regionsGiveTheCityAndTheDistrictsTheListingsCarry() {
        RegionService regions = service(RegionService.class);
        RegionBean city = regions.getCurRegion(0).blockingFirst().getData();
        List<RegionBean> list = regions.findListByParentId(city.getParentId()).blockingFirst().getData();

        assertEquals("邵阳市", city.getName());
        assertEquals(5, list.size());
        assertEquals(city.getName(), list.get(0).getName());
        HashMap<String, Object> inDistrict = new HashMap<>();
        inDistrict.put("areaCode", list.get(1).getAgencyId());
        List<AMapBean> areas = service(AMapService.class).findHouseAreaByRent(inDistrict).blockingFirst().getData();
        assertEquals(1, areas.size());
        assertEquals(list.get(1).getName(), areas.get(0).getAreaName());
    }

    @Test
    public void mapGroupsCountTheFilteredListings() {
        HashMap<String, Object> all = new HashMap<>();
        HashMap<String, Object> cheap = new HashMap<>();
        cheap.put("salePriceType", "40-60");
        AMapService map = service(AMapService.class);

        int total = 0, cheapTotal = 0;
        for (AMapBean area : map.findHouseAreaBySecondHand(all).blockingFirst().getData()) {
            total += area.getHouseCount();
            assertTrue(area.getCoords().matches("111\\.\\d+,27\\.\\d+"));
        }
        List<AMapHouseBean> estates = map.findHouseBySecondHand(cheap).blockingFirst().getData();
        for (AMapHouseBean estate : estates) cheapTotal += estate.getHouseCount();
        assertEquals(18, total);
        assertTrue(cheapTotal > 0 && cheapTotal < total);
        assertFalse(estates.get(0).getEstateId().isEmpty());
    }

    @Test
    public void advertsComeByTypeAndNewsPageNewestFirst() {
        List<HomeBannerBean> splash = service(AdvertService.class).getAdvertList(3).blockingFirst().getData();
        assertEquals(1, splash.size());
        assertTrue(splash.get(0).getAdvImg().startsWith("http://127.0.0.1:" + server.port() + "/img/"));

        HashMap<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("limit", 4);
        List<NewsBean> first = service(NewsService.class).getNewsList(page).blockingFirst().getData();
        page.put("page", 2);
        List<NewsBean> second = service(NewsService.class).getNewsList(page).blockingFirst().getData();
        assertEquals(4, first.size());
        assertEquals(2, second.size());
        assertTrue(first.get(0).getCreateTime().compareTo(second.get(0).getCreateTime()) > 0);
    }

    @Test
    public void uploadedFileIsServedBackAtTheReturnedUrl() throws IOException {
        byte[] bytes = {1, 2, 3, 4, 5};
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "head.png",
                RequestBody.create(MediaType.parse("image/png"), bytes));
        BaseModel<Object> answer = service(FileService.class).upLoadImg(new MultipartBody.Part[]{part}).blockingFirst();

        assertTrue(answer.isSuccess());
        String url = (String) answer.getData();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(bytes, served);
    }
}
