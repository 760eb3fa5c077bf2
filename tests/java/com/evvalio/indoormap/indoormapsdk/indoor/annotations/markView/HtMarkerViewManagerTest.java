/*
 * Checks that an HtMarkerView added to the IndoorMap's marker view manager becomes a child of the
 * map view. The view sits at its LatLng's screen point and follows camera moves. It shows only
 * while its own floor is the current one. Each test opens a fresh map on building 10001 against
 * the local server, which is started once per class.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.annotations.markView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;
import android.view.View;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marker views over an IndoorMap on building 10001 (F1 shown first). */
@RunWith(RobolectricTestRunner.class)
public class HtMarkerViewManagerTest {
    /** 星巴克 (room 1101) on F1. */
    private static final LatLng R1101 = new LatLng(23.1202878, 113.3300978);

    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    private static void assertAtPoint(IndoorMap map, View view) {
        PointF p = map.getMapboxMap().getProjection().toScreenLocation(R1101);
        // Compared within half a pixel. The projected point is matched against the view's
        // getX/getY, which are its top-left corner, so the manager places the view by its origin.
        assertEquals(p.x, view.getX(), 0.5);
        assertEquals(p.y, view.getY(), 0.5);
    }

    private static void switchTo(IndoorMap map, int floor) {
        map.switchToFloor(floor);
        // switchToFloor returns before the floor is current, so the wait polls the floor id; for
        // example, switchTo(map, 2) waits until getFloorID() is "2".
        MapTestSupport.idleUntil(() -> String.valueOf(floor).equals(map.getCurFloorItem().getFloorID()));
    }

    @Test
    public void markerViewSitsOnItsPointAndShowsOnlyOnItsFloor() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        View view = new View(map.getContext());
        HtMarkerView marker = new HtMarkerView(new FloorItem("1"), R1101, view);
        map.getMarkerViewManager().addMarker(marker);
        assertSame(map, view.getParent());
        assertAtPoint(map, view);
        // Moving the camera changes the projection, so the second check proves the view is placed
        // again after the move, not only when it is added.
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(23.1201799, 113.3302000)));
        assertAtPoint(map, view);

        switchTo(map, 2);
        // Leaving floor 1 hides the view with GONE rather than INVISIBLE, and returning to floor 1
        // makes it VISIBLE again.
        assertEquals(View.GONE, view.getVisibility());
        switchTo(map, 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Removing the marker also detaches the view from the map.
        map.getMarkerViewManager().removeMarker(marker);
        assertNull(view.getParent());
    }

    @Test
    public void markerViewAddedForAnotherFloorIsHidden() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        View view = new View(map.getContext());
        map.getMarkerViewManager().addMarker(new HtMarkerView(new FloorItem("2"), R1101, view));
        // Hidden as soon as it is added, with no floor switch, because F1 is current and the
        // marker belongs to floor 2.
        assertEquals(View.GONE, view.getVisibility());
    }
}
