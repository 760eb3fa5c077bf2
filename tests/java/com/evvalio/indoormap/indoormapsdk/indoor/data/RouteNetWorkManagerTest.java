/*
 * Runs RouteNetWorkManager's road queries against the local server. openMap must come first,
 * because loadMapById gives the manager its map and default map id. Results come back through a
 * callback, so Result records whichever call arrives and await pumps the looper until one field is
 * set. The two-argument getRouteData4Net uses the default map id, and the three-argument form
 * names the map explicitly.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.RouteNetWorkBean;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.RouteNetWorkCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RouteNetWorkManagerTest {
    /**
     * Keeps whichever of onResponse or onFailure arrives. await returns as soon as one is non-null
     * and fails after ten seconds through idleUntil.
     */
    static class Result implements RouteNetWorkCallback {
        List<RouteNetWorkBean.RouteItem> list;
        Exception error;

        @Override
        public void onFailure(Exception e) {
            error = e;
        }

        @Override
        public void onResponse(List<RouteNetWorkBean.RouteItem> list) {
            this.list = list;
        }

        Result await() {
            MapTestSupport.idleUntil(() -> list != null || error != null);
            return this;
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

    @Test
    public void roadsOfMapAndFloor() {
        // loadMapById hands the manager the map (for posting) and its default map id.
        MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        RouteNetWorkManager manager = RouteNetWorkManager.getInstance();

        // 10001 F2: 8 corridor segments, the step, the sky bridge and 4 floor connectors touching F2.
        Result f2 = new Result();
        manager.getRouteData4Net("2", f2);
        assertNull(f2.await().error);
        // 14 = 8 + 1 + 1 + 4, counted as in the comment above.
        assertEquals(14, f2.list.size());
        for (RouteNetWorkBean.RouteItem item : f2.list) {
            assertEquals("10001", item.getMapId());
            // An item belongs to F2 if it starts or ends there, so connectors between F1 and F2
            // appear with either floor id. The item's name is the message shown if the check
            // fails.
            assertTrue(item.getName(), "2".equals(item.getFloorId()) || "2".equals(item.getToFloorId()));
        }
        assertEquals(1, f2.list.stream().filter(i -> i.getName().equals("空中连廊")).count());
        RouteNetWorkBean.RouteItem down = f2.list.stream().filter(i -> i.getName().equals("A座下行扶梯")).findFirst().get();
        assertEquals("1", down.getToFloorId());
        // The escalator's length is compared with delta 0, so it must be exactly 12.
        assertEquals(12, down.getLength(), 0);

        Result b1 = new Result();
        manager.getRouteData4Net("10002", "1", b1);
        assertEquals(10, b1.await().list.size());
        // All ten items carry map id 10002, so the explicit map id overrides the default 10001 set
        // by openMap.
        assertEquals(List.of("10002"), b1.list.stream().map(RouteNetWorkBean.RouteItem::getMapId).distinct().collect(Collectors.toList()));
    }

    @Test
    public void failures() {
        MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        // An empty map id fails at once, without a request.
        Result empty = new Result();
        RouteNetWorkManager.getInstance().getRouteData4Net("", "1", empty);
        // No await here: the error is already set when the call returns, before any looper idle.
        assertEquals("mapId is empty!", empty.error.getMessage());

        // An unknown map: the server's 404 envelope has no data, which ends in onFailure.
        Result unknown = new Result();
        RouteNetWorkManager.getInstance().getRouteData4Net("99999", "1", unknown);
        // The callback arrives on the main looper, so the test must wait for it.
        assertNotNull(unknown.await().error);
        assertNull(unknown.list);
    }
}
