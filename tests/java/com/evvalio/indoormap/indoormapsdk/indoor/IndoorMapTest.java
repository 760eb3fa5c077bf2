package com.evvalio.indoormap.indoormapsdk.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest {
    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    @Test
    public void loadsMapById() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        assertEquals("10001", map.getMapId());
        assertNotNull(map.getCurFloorItem());
        assertEquals("1", map.getCurFloorItem().getFloorID());
    }

    @Test
    public void loadsMapById2() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10002", "zh_cn"));
        assertEquals("10002", map.getMapId());
    }
}
