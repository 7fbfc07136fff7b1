package com.valbezo.ttkf.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valbezo.ttkf.bean.AMapBean;
import com.valbezo.ttkf.bean.AMapHouseBean;
import com.valbezo.ttkf.bean.HomeBannerBean;
import com.valbezo.ttkf.bean.NewsBean;
import com.valbezo.ttkf.bean.RegionBean;
import com.valbezo.ttkf.bean.base.BaseModel;
import com.valbezo.ttkf.network.api.AMapService;
import com.valbezo.ttkf.network.api.AdvertService;
import com.valbezo.ttkf.network.api.FileService;
import com.valbezo.ttkf.network.api.NewsService;
import com.valbezo.ttkf.network.api.RegionService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** The app's Retrofit services against the in-process stand-in server, one test per endpoint group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInServerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("ttkf.base.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("ttkf.base.url");
    }

    private static <T> T service(Class<T> type) {
        return RxHttp.getRx(RuntimeEnvironment.getApplication()).create(type);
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
