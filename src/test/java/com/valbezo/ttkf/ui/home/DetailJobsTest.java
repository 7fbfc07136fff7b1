/*
 * Opens each detail screen (second-hand, rent, new-house, agency project, office, estate) with a
 * bean fetched from the house service, waits for the screen's own requests, and compares what it
 * shows with the same data fetched by the test. secondHand, newHouse and estate read the list
 * returned for query() with blockingFirst, so each test knows the listing its screen is built
 * from. Links are checked by catching the Intent a click starts, and some tests open that Intent
 * to follow the path one screen further. Tests that log in first also read the member's browse
 * record afterward, where the viewed listing must come first.
 */
package com.valbezo.ttkf.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tencent.qcloud.tim.uikit.component.video.VideoViewActivity;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AreaHouseBean;
import com.valbezo.ttkf.bean.BusinessHouseBean;
import com.valbezo.ttkf.bean.HouseBean;
import com.valbezo.ttkf.bean.NewHouseBean;
import com.valbezo.ttkf.bean.RentHouseBean;
import com.valbezo.ttkf.network.api.UserService;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.map.HouseAddressActivity;
import com.valbezo.ttkf.ui.web.WebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The detail screens (J14, J16, J17, J19, J22, J24–J27, J29, J32, J36) used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest extends JobsRig {

    /**
     * Scans the returned list for the id and fails with a named assertion if it is absent, rather
     * than returning null.
     */
    private static HouseBean secondHand(int id) {
        for (HouseBean house : houses().getSecondHandList(query()).blockingFirst().getData()) {
            if (house.getId() == id) return house;
        }
        throw new AssertionError("no second-hand listing " + id);
    }

    private static NewHouseBean newHouse() {
        return houses().getNewHouseList(query()).blockingFirst().getData().get(0);
    }

    private static AreaHouseBean estate() {
        return houses().getEstateList(query()).blockingFirst().getData().get(0);
    }

    /** 销售状况, 入住时间 and 建筑面积 of a project's grid, as 楼盘详情 shows them. */
    private static void assertSalesGrid(Activity activity, NewHouseBean house) {
        // Grid cells are fixed positions: 0 is 销售状况, 3 入住时间 and 4 建筑面积; 在售 is expected even when
        // the bean's sale status was cleared, which the fallback test relies on.
        RecyclerView grid = activity.findViewById(R.id.rv_tv_loupan_data);
        assertEquals("在售", text(row(grid, 0), R.id.tv_dec));
        assertEquals(house.getCheckinDate(), text(row(grid, 3), R.id.tv_dec));
        // The area is shown with m² appended, so a floor area of 98 must read 98m².
        assertEquals(house.getFloorArea() + "m²", text(row(grid, 4), R.id.tv_dec));
    }

    private static HouseDetailsActivity openSecondHand(int id) {
        HouseDetailsActivity activity = open(HouseDetailsActivity.class, withData(HouseDetailsActivity.class, secondHand(id)));
        // ll_tab becoming visible marks the detail as loaded, so tests going through this helper
        // can click a tab right away.
        waitUntil(() -> activity.findViewById(R.id.ll_tab).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void secondHandDetailFillsItsGridAndListsAndRecordsTheBrowse() {
        // Logging in lets the view be recorded for this member, read back at the end through
        // getSecondbrowseRecord.
        login("13800000014");
        HouseBean house = secondHand(1001);
        HouseDetailsActivity activity = open(HouseDetailsActivity.class, withData(HouseDetailsActivity.class, house));
        // Both the on-sale list rv_fy and the sold list rv_ys must fill before the info grid is
        // expected to hold 11 cells.
        waitUntil(() -> rows(activity, R.id.rv_fy) > 0 && rows(activity, R.id.rv_ys) > 0);
        assertEquals(11, rows(activity, R.id.rv_house_data));
        View sold = row(activity.findViewById(R.id.rv_ys), 0);
        // The sold row's time and price are joined with a space and compared with the estate's
        // first sold record date and a price of 23.0万.
        String dealDate = houses().queryListByAlreadySale(query("estateId", house.getEstateId())).blockingFirst().getData().get(0).saleDate;
        assertEquals("签约时间:" + dealDate + " 23.0万", text(sold, R.id.tv_time) + " " + text(sold, R.id.tv_already_price));
        // The title count must equal the rows shown, and those rows must equal the service's
        // listing count for the same estate.
        assertEquals("同小区在售房源(" + rows(activity, R.id.rv_fy) + ")", text(activity, R.id.tv_fy));
        assertEquals(houses().queryListByEstate(query("estateId", house.getEstateId())).blockingFirst().getData().size(), rows(activity, R.id.rv_fy));
        Intent more = clickAndCatchStart(activity, activity.findViewById(R.id.tv_fy_more));
        assertEquals(HouseListActivity.class.getName(), more.getComponent().getClassName());

        List<HouseBean> browsed = service(UserService.class).getSecondbrowseRecord(memberPage()).blockingFirst().getData();
        // The viewed listing must head the browse record.
        assertEquals(house.getId(), browsed.get(0).getId());
    }

    @Test
    public void anEmptyPhotoTabSaysThereAreNoPictures() {
        // Listing 1018 has no 户型 pictures, so that tab only raises a toast.
        HouseDetailsActivity activity = openSecondHand(1018);
        tab(activity, R.id.ll_tab, "户型").performClick();
        assertEquals("暂时没有图片~", lastToast());
    }

    @Test
    public void vrOpensTheListingsVrLinkAndAListingWithoutVrSaysSo() {
        HouseDetailsActivity withVr = openSecondHand(1001);
        // With a VR link, iv_vr opens WebActivity and passes the listing's VR URL as the url
        // extra.
        Intent web = clickAndCatchStart(withVr, withVr.findViewById(R.id.iv_vr));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(secondHand(1001).getVrLinkUrl(), web.getStringExtra("url"));

        HouseDetailsActivity withoutVr = openSecondHand(1002);
        View vrTab = tab(withoutVr, R.id.ll_tab, "VR");
        // Without a link the VR tab is GONE, yet performClick still reaches its listener, which
        // answers with a toast.
        assertEquals(View.GONE, vrTab.getVisibility());
        vrTab.performClick();
        assertEquals("暂不支持VR看房", lastToast());
    }

    @Test
    public void aListingVideoIsDownloadedAndPlayed() {
        HouseDetailsActivity activity = openSecondHand(1001);
        tab(activity, R.id.ll_tab, "室内").performClick();
        ViewPager pager = (ViewPager) activity.<Banner>findViewById(R.id.banner).getChildAt(0);
        ImageView play = activity.findViewById(R.id.iv_vr);
        // Paging starts at 1 and stops at the first page whose play button is visible; reaching
        // the adapter's page count fails the test instead of looping on.
        for (int page = 1; play.getVisibility() != View.VISIBLE; page++) {
            assertTrue("no page shows the video", page < pager.getAdapter().getCount());
            pager.setCurrentItem(page);
        }
        Intent video = clickAndCatchStart(activity, play);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        // The video path extra must point to a non-empty file before VideoViewActivity is opened
        // with the same intent.
        File file = new File(video.getParcelableExtra("camera_video_path").toString());
        assertTrue(file.length() > 0);
        open(VideoViewActivity.class, video);
    }

    @Test
    public void rentDetailListsItsAgentsAndRecordsTheBrowse() {
        login("13800000019");
        RentHouseBean house = houses().getRentList(query()).blockingFirst().getData().get(0);
        RentHouseDetailsActivity activity = open(RentHouseDetailsActivity.class, withData(RentHouseDetailsActivity.class, house));
        // The agent count is fetched first so the wait can require exactly that many rows; the
        // assert after it rules out both sides being zero.
        int agents = houses().getRentHousingAgentUserList(house.getId()).blockingFirst().getData().size();
        waitUntil(() -> rows(activity, R.id.rv_jjr) == agents && rows(activity, R.id.rv_fy) > 0 && rows(activity, R.id.rv_ys) > 0);
        assertTrue(agents > 0);
        RentHouseBean deal = houses().queryRentListByAlreadySale(query("estateId", house.getEstateId())).blockingFirst().getData().get(0);
        View rented = row(activity.findViewById(R.id.rv_ys), 0);
        // Rent deals show a monthly price, so a sale price of 1500 reads 1500元/月 after the signing
        // date.
        assertEquals("签约时间:" + deal.getRentSaleDate() + " " + deal.getRentSalePrice() + "元/月", text(rented, R.id.tv_time) + " " + text(rented, R.id.tv_already_price));
        // The rent grid has 8 cells, against 11 for second-hand.
        assertEquals(8, rows(activity, R.id.rv_house_data));
        List<RentHouseBean> browsed = service(UserService.class).getRentbrowseRecord(memberPage()).blockingFirst().getData();
        assertEquals(house.getId(), browsed.get(0).getId());
    }

    @Test
    public void listingsWithoutTypeOrSaleStatusShowTheirFallbackLabels() {
        RentHouseBean rent = houses().getRentList(query()).blockingFirst().getData().get(0);
        // With rent and decoration type cleared, cells 2 and 5 must fall back to 合租 and 毛坯房.
        rent.setRentType(null);
        rent.setDecorationType(null);
        RecyclerView grid = open(RentHouseDetailsActivity.class, withData(RentHouseDetailsActivity.class, rent)).findViewById(R.id.rv_house_data);
        assertEquals("合租 毛坯房", text(row(grid, 2), R.id.tv_dec) + " " + text(row(grid, 5), R.id.tv_dec));

        NewHouseBean house = newHouse();
        // Sale status is cleared as well, and assertSalesGrid still expects 在售.
        house.setSaleStatus(null);
        assertSalesGrid(open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house)), house);
    }

    @Test
    public void newHouseDetailShowsItsDynamicsSalesAndLayouts() {
        NewHouseBean house = newHouse();
        NewHouseDetailsActivity activity = open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house));
        // The title carries getTotal of the top-three dynamics query, and the wait also needs the
        // sale record and layout lists filled.
        int dynamics = houses().queryTop3DynamicList(String.valueOf(house.getId())).blockingFirst().getData().getTotal();
        waitUntil(() -> text(activity, R.id.tv_dy_title).equals("楼盘动态(" + dynamics + ")")
                && rows(activity, R.id.rv_sale_record) > 0 && rows(activity, R.id.rv_hx) > 0);
        assertSalesGrid(activity, house);
    }

    @Test
    public void dynamicsListShowsEveryDynamicOfTheProject() {
        NewHouseBean house = newHouse();
        NewHouseDetailsActivity detail = open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house));
        Intent intent = clickAndCatchStart(detail, detail.findViewById(R.id.tv_dy_more));
        NewHouseDyListActivity list = open(NewHouseDyListActivity.class, intent);
        // The full dynamics list must be non-empty and the list screen must reach exactly its
        // size.
        int dynamics = houses().queryDynamicList(String.valueOf(house.getId())).blockingFirst().getData().size();
        assertTrue(dynamics > 0);
        waitUntil(() -> rows(list, R.id.recyclerView) == dynamics);
    }

    @Test
    public void layoutListShowsTheEstatesLayouts() {
        AreaHouseBean estate = estate();
        // The estate detail takes its id as the string extra area_id; a non-empty title marks it
        // loaded before the layout 更多 link is clicked.
        AreaDetailsActivity detail = open(AreaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AreaDetailsActivity.class).putExtra("area_id", String.valueOf(estate.getId())));
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        HouseLayoutListActivity list = open(HouseLayoutListActivity.class, clickAndCatchStart(detail, detail.findViewById(R.id.tv_hv_more)));
        int layouts = houses().queryEstateAllLayoutList(String.valueOf(estate.getId())).blockingFirst().getData().size();
        assertTrue(layouts > 0);
        waitUntil(() -> rows(list, R.id.recyclerView) == layouts);
        View first = row(list.findViewById(R.id.recyclerView), 0);
        // The first layout row's area range and per-unit price range are joined with a space for
        // one comparison.
        assertEquals("面积：89-99m² 30-40万/套", text(first, R.id.tv_lo_floor) + " " + text(first, R.id.tv_lo_sale_price));
    }

    @Test
    public void projectDetailSheetShowsTheProjectAndItsAgent() {
        NewHouseBean house = newHouse();
        NewHouseDetailsActivity detail = open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house));
        NewHouseAttachDataActivity sheet = open(NewHouseAttachDataActivity.class, clickAndCatchStart(detail, detail.findViewById(R.id.rl_details)));
        assertEquals(house.getProjectName(), text(sheet, R.id.tv_xiangmumingcheng));
        assertEquals("是", text(sheet, R.id.tv_shifoufengbi));
        // The agent name arrives later than the sheet's own fields, so it is waited for rather
        // than read at once.
        String agent = houses().getNewHousingAgentUser(house.getId()).blockingFirst().getData().getUserName();
        waitUntil(() -> text(sheet, R.id.tv_an_name).equals(agent));
    }

    @Test
    public void theMapShowsOneMarkerAtTheProject() {
        NewHouseBean house = newHouse();
        NewHouseDetailsActivity detail = open(NewHouseDetailsActivity.class, withData(NewHouseDetailsActivity.class, house));
        HouseAddressActivity map = open(HouseAddressActivity.class, clickAndCatchStart(detail, detail.findViewById(R.id.rl_address)));
        BaiduMap baiduMap = map.<MapView>findViewById(R.id.bmapView).getMap();
        // Exactly one marker is expected; its latitude comes from coordY and its longitude from
        // coordX, parsed from strings and compared within 1e-9.
        assertEquals(1, baiduMap.getMarkers().size());
        Marker marker = baiduMap.getMarkers().get(0);
        assertEquals(Double.parseDouble(house.getCoordY()), marker.getPosition().latitude, 1e-9);
        assertEquals(Double.parseDouble(house.getCoordX()), marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void agencyProjectDetailShowsItsDynamicsAndSales() {
        // Agency projects are NewHouseBean too and share assertSalesGrid with the new-house
        // detail.
        NewHouseBean house = houses().getAgentList(query()).blockingFirst().getData().get(0);
        DelegateHouseDetailsActivity activity = open(DelegateHouseDetailsActivity.class, withData(DelegateHouseDetailsActivity.class, house));
        int dynamics = houses().queryAgentTop3DynamicList(String.valueOf(house.getId())).blockingFirst().getData().getTotal();
        waitUntil(() -> text(activity, R.id.tv_dy_title).equals("楼盘动态(" + dynamics + ")")
                && rows(activity, R.id.rv_sale_record) > 0);
        assertSalesGrid(activity, house);
    }

    @Test
    public void officeDetailOpensItsAddressOnceTheDetailArrives() {
        BusinessHouseBean house = houses().getOfficeList(query()).blockingFirst().getData().get(0);
        BusinessHouseDetailsActivity activity = open(BusinessHouseDetailsActivity.class, withData(BusinessHouseDetailsActivity.class, house));
        // The address row gets its listener only once the detail arrives, so the click waits on
        // hasOnClickListeners; the map intent's title must be the listing's address.
        waitUntil(() -> activity.findViewById(R.id.rl_address).hasOnClickListeners());
        Intent map = clickAndCatchStart(activity, activity.findViewById(R.id.rl_address));
        assertEquals(house.address, map.getStringExtra("title"));
    }

    @Test
    public void estateDetailListsItsListingsWithMoreLinks() {
        AreaHouseBean estate = estate();
        AreaDetailsActivity activity = open(AreaDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AreaDetailsActivity.class).putExtra("area_id", String.valueOf(estate.getId())));
        // A title starting with 二手房( marks the estate's listings as loaded before 更多 is clicked.
        waitUntil(() -> text(activity, R.id.tv_title_2).startsWith("二手房("));
        Intent more = clickAndCatchStart(activity, activity.findViewById(R.id.tv_es_more));
        assertEquals(HouseListActivity.class.getName(), more.getComponent().getClassName());
    }
}
