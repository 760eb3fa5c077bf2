/*
 * Runs each HtSearch query against the local map server that MapTestSupport starts once for the
 * class, with map 10001 opened afresh before every test. Each query reports through a Reply, which
 * records either onSucess or onFailure and asserts that the callback ran on the main looper. await
 * waits through MapTestSupport.idleUntil until a code has been set, and ok further requires code 0
 * and returns the data. Expected names, codes and counts follow the server's place data. The last
 * two tests take different paths: one stops the server or asks a path that answers something other
 * than the usual envelope, and the other detaches the first map's view before querying through a
 * later map.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.AreaInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.MapMenu;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.MapMenu1D07;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.POIClazz;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PoiPageData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.Regions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.AreaIdPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.MapBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.MapMenuPositionPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.PositionPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryLocationPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryLocationParNew;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.QueryMapIdPar;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.Region;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.RegionPar;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Each HtSearch call against the server replacement (data: stubs/resources/mapserver/place.json). */
@RunWith(RobolectricTestRunner.class)
public class HtSearchTest {
    /** 星巴克 (room 1101), 10001 F1: inside regions 100000, 100100 and 100101. */
    private static final LatLng STARBUCKS = new LatLng(23.1202878, 113.3300978);

    /**
     * This is replaced in openMap before every test, with the instance getInstance returns for
     * that test's map.
     */
    private HtSearch search;

    /** Records one callback, which must come on the main thread (posted through the map). */
    static class Reply<T> implements HtSearchCall<T> {
        T data;
        /**
         * code stays null until either callback runs; success sets it to 0, so await can wait on
         * it alone.
         */
        Integer code;
        String message;
        boolean onMain;

        @Override
        public void onSucess(T obj) {
            // This is recorded on every callback, so a reply delivered off the main thread fails
            // in await even when the query succeeded.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            data = obj;
            code = 0;
        }

        @Override
        public void onFailure(int code, String message) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.message = message;
            this.code = code;
        }

        Reply<T> await() {
            MapTestSupport.idleUntil(() -> code != null);
            assertTrue(onMain);
            return this;
        }

        T ok() {
            await();
            // The failure message becomes the assertion message, so a failed query shows the
            // server's text. On success message is null.
            assertEquals(message, 0, (int) code);
            return data;
        }
    }

    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    /** The first map opened here, the one that HtSearch was handed first. */
    private static IndoorMap first;

    /**
     * first is static because JUnit creates a new test instance per method, and only the first map
     * ever opened must be kept for aRecreatedMapTakesOverTheCallbacks.
     */
    @Before
    public void openMap() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        if (first == null) {
            first = map;
        }
        search = HtSearch.getInstance(map);
    }

    /**
     * Mapping keeps list order, so each comparison checks the order as well as the members.
     */
    private static <T> List<String> ids(List<T> list, Function<T, String> id) {
        return list.stream().map(id).collect(Collectors.toList());
    }

    @Test
    public void regions() {
        Reply<AreaInfo> area = new Reply<>();
        search.getAreaMsgByAreaCode(new AreaIdPar("100101"), area);
        assertEquals("中心商圈", area.ok().getName());
        assertEquals("100100", area.data.getParentCode());
        assertEquals(3, area.data.getLevel());
        assertEquals(113.3305623, area.data.getLng(), 1e-7);
        assertEquals(23.1201349, area.data.getLat(), 1e-7);

        Reply<List<Regions.SubsBeanX>> at = new Reply<>();
        search.getRegionsByLatLng(new PositionPar(STARBUCKS), at);
        // The regions come outermost first; index 1 is 100100, whose subs list both of its
        // children.
        assertEquals(Arrays.asList("100000", "100100", "100101"), ids(at.ok(), Regions.SubsBeanX::getCode));
        assertEquals(Arrays.asList("100101", "100102"), ids(at.data.get(1).getSubs(), Regions.SubsBeanX::getCode));

        Reply<Regions> subs = new Reply<>();
        search.getRegionsByRegion(new Region("100000"), subs);
        assertEquals("示例市", subs.ok().getName());
        assertEquals(Arrays.asList("100100", "100200"), ids(subs.data.getSubs(), Regions.SubsBeanX::getCode));
        assertEquals(Arrays.asList("100101", "100102"), ids(subs.data.getSubs().get(0).getSubs(), Regions.SubsBeanX::getCode));

        // Server-code error: the server's own code and message are passed on.
        Reply<AreaInfo> unknown = new Reply<>();
        search.getAreaMsgByAreaCode(new AreaIdPar("999999"), unknown);
        // The server's own 404 and message reach onFailure unchanged.
        assertEquals(404, (int) unknown.await().code);
        assertEquals("没有该区域: 999999", unknown.message);
    }

    @Test
    public void menus() {
        // 100101 has no menu, so both come from 100100; counts are the POIs of each type inside 100100.
        Reply<MapMenu> menu = new Reply<>();
        search.getPOIMenu(STARBUCKS, menu);
        assertEquals("100100", menu.ok().getRegionCode());
        assertEquals(Arrays.asList("0501", "0502", "0503", "0601", "0602", "0603", "0604", "0605", "0801", "0802", "0806", "0901", "0902"),
                ids(menu.data.getMenus(), MapMenu.MenuBean::getType));
        // Index 11 is type 0901, which has four POIs inside 100100.
        assertEquals(4, menu.data.getMenus().get(11).getCount());

        Reply<MapMenu1D07> grouped = new Reply<>();
        search.getPOIMenuVersion1D07(new MapMenuPositionPar(STARBUCKS), grouped);
        assertEquals("wheelchair", grouped.ok().getVersion());
        assertEquals(Arrays.asList("无障碍设施", "无障碍出行"), ids(grouped.data.getGroups(), MapMenu1D07.GroupBean::getName));
        List<MapMenu.MenuBean> items = grouped.data.getGroups().get(0).getItems();
        assertEquals(Arrays.asList("0802", "0803", "0807"), ids(items, MapMenu.MenuBean::getType));
        assertEquals(Arrays.asList(1, 5, 3), items.stream().map(MapMenu.MenuBean::getCount).collect(Collectors.toList()));
    }

    @Test
    public void categories() {
        // The POIs of 10002 (all floors) fall in 05, 07 and 08; sub-categories without POIs are left out.
        Reply<List<POIClazz>> ofMap = new Reply<>();
        search.loadPoiClazzByMapIdAsy(new MapBean("10002"), ofMap);
        assertEquals(Arrays.asList("05", "07", "08"), ids(ofMap.ok(), POIClazz::getType));
        // Index 2 is category 08, with eight POIs across all floors of 10002.
        assertEquals(8, ofMap.data.get(2).getCount());
        assertEquals(Arrays.asList("0801", "0803", "0804", "0805", "0807"), ids(ofMap.data.get(2).getSubs(), POIClazz::getType));

        Reply<POIClazz> ofType = new Reply<>();
        search.loadPoiClazzByPOITypeAsy("05", ofType);
        assertEquals("餐饮", ofType.ok().getName());
        assertEquals(6, ofType.data.getCount());
        assertEquals(Arrays.asList(2, 2, 2), ofType.data.getSubs().stream().map(POIClazz::getCount).collect(Collectors.toList()));
    }

    @Test
    public void poiSearches() {
        // Within 14 m of the lift on 10001 F1: the lift itself, the east gate (4.5 m), 麦当劳 (12.5 m); nearest first.
        QueryLocationPar near = new QueryLocationPar(2, 1, "14", new LatLng(23.1201619, 113.3305378));
        near.setMapId("10001");
        near.setFloorId("1");
        Reply<PoiPageData.DataBean> nearest = new Reply<>();
        search.queryPoiClazzByLocationAsy(near, nearest);
        assertEquals(Arrays.asList("paf1_lift", "paf1_east"), ids(nearest.ok().getList(), PoiPageData.DataBean.ListBean::getId));
        assertEquals(3, nearest.data.getTotal());
        assertEquals(2, nearest.data.getPages());
        // The query point is the lift's own position, so its distance is 0.
        assertEquals(0.0, nearest.data.getList().get(0).getDistance(), 1e-9);

        // Coffee (0503) seen from B's west gate: 瑞幸咖啡 in B comes before 星巴克 in A.
        QueryLocationParNew coffee = new QueryLocationParNew(10, 1, "", new LatLng(23.1201799, 113.3307432));
        coffee.setTypeCode("0503");
        Reply<List<PoiPageData.DataBean.ListBean>> coffees = new Reply<>();
        search.queryPoiClazzByLocationAsyNew(coffee, coffees);
        assertEquals(Arrays.asList("p2102", "p1101"), ids(coffees.ok(), PoiPageData.DataBean.ListBean::getId));

        // 10002 F2 holds 7 POIs: page 2 of size 4 is the last three.
        QueryMapIdPar ofMap = new QueryMapIdPar(4, 2, "10002");
        ofMap.setFloorId("2");
        Reply<PoiPageData.DataBean> page = new Reply<>();
        search.queryPoiClazzByMapIdAsy(ofMap, page);
        assertEquals(Arrays.asList("p2201", "p2202", "p2203"), ids(page.ok().getList(), PoiPageData.DataBean.ListBean::getId));
        assertEquals(7, page.data.getTotal());
        // Seven POIs at four per page make two pages, and page 2 holds the fifth to seventh.
        assertEquals(2, page.data.getPages());

        Reply<PoiPageData.DataBean> inRegion = new Reply<>();
        search.queryPoiClazzByRegionAsy(new RegionPar(10, 1, "100102"), inRegion);
        assertEquals(Arrays.asList("po_stop_park", "po_stop_e"), ids(inRegion.ok().getList(), PoiPageData.DataBean.ListBean::getId));

        Reply<PoiPageData.DataBean.ListBean> poi = new Reply<>();
        search.queryPoiInfoByPoiId("p1101", poi);
        assertEquals("星巴克", poi.ok().getName());
        assertEquals("咖啡", poi.data.getTypeName());
        assertEquals("F1", poi.data.getFloorName());
        assertEquals(113.3300978, poi.data.getLng(), 1e-7);
    }

    @Test
    public void queryMapIdByLatLng() {
        assertEquals("10002", search.queryMapIdByLatLng(new LatLng(23.1201799, 113.3309290)));
        assertEquals("10001", search.queryMapIdByLatLng(STARBUCKS));
        // A position outside every map gives the empty string rather than null.
        assertEquals("", search.queryMapIdByLatLng(new LatLng(23.1203, 113.3306552)));
    }

    @Test
    public void aRecreatedMapTakesOverTheCallbacks() {
        // The later map is opened before the first is removed, so getInstance below is handed a
        // second map while the first is still attached.
        IndoorMap later = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        ((ViewGroup) first.getParent()).removeView(first);
        Reply<AreaInfo> area = new Reply<>();
        HtSearch.getInstance(later).getAreaMsgByAreaCode(new AreaIdPar("100101"), area);
        assertEquals("中心商圈", area.ok().getName());
    }

    @Test
    public void parseAndNetworkErrors() {
        // The style path answers plain style JSON, not the envelope: no code, so a parse error.
        Reply<PoiPageData.DataBean.ListBean> style = new Reply<>();
        // The "../" in the id steers the request to the style path. That body lacks the envelope's
        // code, so onFailure gets 200 instead of a server code.
        search.queryPoiInfoByPoiId("../public/map/info/v2", style);
        assertEquals(200, (int) style.await().code);

        MapTestSupport.stopServer();
        try {
            Reply<AreaInfo> offline = new Reply<>();
            search.getAreaMsgByAreaCode(new AreaIdPar("100101"), offline);
            // With the server stopped, the failure carries 100. The finally block restarts the
            // server so that later tests and stopServer still find it running.
            assertEquals(100, (int) offline.await().code);
        } finally {
            MapTestSupport.startServer();
        }
    }
}
