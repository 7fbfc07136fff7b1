/*
 * Drives the map search screens with Robolectric. FindForMapActivity holds tab pages that each
 * show a Baidu map of area bubbles. FindForMapDataActivity places estate markers and opens an
 * estate's listings in a dialog. The tests count the markers on a page's map, apply filters
 * through the shared filter helper, click markers, and read the started intents and the shown
 * dialogs. Marker counts, positions and ids are compared with fixed values from the served data.
 */
package com.valbezo.ttkf.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.android.material.tabs.TabLayout;
import com.valbezo.ttkf.R;
import com.valbezo.ttkf.bean.AMapHouseBean;
import com.valbezo.ttkf.ui.JobsRig;
import com.valbezo.ttkf.ui.home.AreaDetailsActivity;
import com.valbezo.ttkf.ui.home.HouseDetailsActivity;
import com.valbezo.ttkf.ui.home.HouseListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** J39 map search: area bubbles with filters, an area's estate markers, an estate's listings sheet. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchJobsTest extends JobsRig {

    /** The map screen as the list screen's map icon opens it, with its pages laid out. */
    private static FindForMapActivity openMap() {
        // The map screen is built from the intent that the list's map icon recorded, so it is
        // reached the way a user reaches it.
        HouseListActivity list = open(HouseListActivity.class, new Intent(app(), HouseListActivity.class));
        list.findViewById(R.id.iv_address).performClick();
        FindForMapActivity map = Robolectric.buildActivity(FindForMapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        layout(map);
        return map;
    }

    /** The map of the tab's page (type 1 二手房, 2 租房). */
    private static BaiduMap map(FindForMapActivity activity, int type) {
        // Finds the page by its type argument rather than by tab position, and fails the test when
        // no page has that type.
        for (Fragment page : activity.getSupportFragmentManager().getFragments())
            if (page instanceof FindForMapFragment && page.getArguments().getInt("type") == type)
                return ((MapView) page.requireView().findViewById(R.id.bmapView)).getMap();
        throw new AssertionError("no page of type " + type);
    }

    private static AMapHouseBean estate(Marker marker) {
        // Each marker carries its estate bean in its extra bundle under data.
        return (AMapHouseBean) marker.getExtraInfo().getSerializable("data");
    }

    @Test
    public void areaBubblesFollowTheFilters() {
        FindForMapActivity activity = openMap();
        BaiduMap areas = map(activity, 1);
        waitUntil(() -> areas.getMarkers().size() == 4);
        filter(activity, "价格", "20-30万");
        waitUntil(() -> areas.getMarkers().size() == 1);
        // The single bubble left after the filter is checked by its position, to within 1e-6
        // degrees.
        assertEquals(27.226, areas.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(111.48, areas.getMarkers().get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void rentAreaBubbleLeadsToEstateMarkers() {
        FindForMapActivity activity = openMap();
        ((TabLayout) activity.findViewById(R.id.fh_tab)).getTabAt(1).select();
        BaiduMap areas = map(activity, 2);
        waitUntil(() -> areas.getMarkers().size() == 4);
        areas.performMarkerClick(areas.getMarkers().get(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A bubble click starts the data screen with a map extra whose type matches the tab's
        // type.
        assertEquals(2, ((HashMap<?, ?>) next.getSerializableExtra("map")).get("type"));

        FindForMapDataActivity data = Robolectric.buildActivity(FindForMapDataActivity.class, next).setup().get();
        BaiduMap estates = ((MapView) data.findViewById(R.id.bmapView)).getMap();
        waitUntil(() -> estates.getMarkers().size() == 8);
        // The data screen zooms to 17 and centres on the eighth, last marker, whose estate's
        // coordY is compared as the latitude.
        assertEquals(17f, estates.getMapStatus().getZoom(), 0);
        Marker last = estates.getMarkers().get(7);
        assertEquals(Double.parseDouble(estate(last).getCoordY()), estates.getMapStatus().getTarget().latitude, 1e-9);
    }

    @Test
    public void estateMarkerOpensItsListingsAndTheEstate() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("type", 1);
        Intent intent = new Intent(app(), FindForMapDataActivity.class).putExtra("map", request);
        FindForMapDataActivity data = Robolectric.buildActivity(FindForMapDataActivity.class, intent).setup().get();
        BaiduMap estates = ((MapView) data.findViewById(R.id.bmapView)).getMap();
        waitUntil(() -> estates.getMarkers().size() == 8);
        Marker baoqing = null;
        // Keeps the last marker whose estate is named 宝庆花园; if none matches, baoqing stays null.
        for (Marker marker : estates.getMarkers()) if (estate(marker).getEstateName().equals("宝庆花园")) baoqing = marker;
        estates.performMarkerClick(baoqing);
        waitUntil(() -> "宝庆花园".equals(dialogText(R.id.tv_area_name)));
        assertEquals("均价" + estate(baoqing).getUnitPrice() + "元", dialogText(R.id.tv_unit_price));

        RecyclerView houses = null;
        // Only the showing dialog is taken, because dialogs shown earlier stay in the shown list.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) houses = dialog.findViewById(R.id.rv_house);
        assertEquals(3, houses.getAdapter().getItemCount());
        row(houses, 0).performClick();
        Intent detail = shadowOf(data).getNextStartedActivity();
        assertEquals(HouseDetailsActivity.class.getName(), detail.getComponent().getClassName());
        clickInDialog(R.id.rl_open_area);
        Intent area = shadowOf(data).getNextStartedActivity();
        assertEquals(AreaDetailsActivity.class.getName(), area.getComponent().getClassName());
        // The area screen gets the estate's id, the string 101 in the served data.
        assertEquals("101", area.getStringExtra("area_id"));
    }

    @Test
    public void leavingTheMapScreenReleasesItsMap() {
        ActivityController<FindForMapActivity> screen = Robolectric.buildActivity(FindForMapActivity.class,
                new Intent(app(), FindForMapActivity.class)).setup();
        layout(screen.get());
        BaiduMap areas = map(screen.get(), 1);
        waitUntil(() -> areas.getMarkers().size() == 4);
        // Destroying the screen must remove the markers from its map.
        screen.pause().stop().destroy();
        assertTrue(areas.getMarkers().isEmpty());
    }

    @Test
    public void aFilterNothingMatchesClearsTheBubbles() {
        FindForMapActivity activity = openMap();
        BaiduMap areas = map(activity, 1);
        waitUntil(() -> areas.getMarkers().size() == 4);
        filter(activity, "价格", "150以上");
        // A filter with no matches shows a toast and leaves no bubbles, instead of keeping the
        // previous ones.
        waitUntil(() -> "没有查询到结果".equals(lastToast()));
        assertTrue(areas.getMarkers().isEmpty());
    }
}
