/*
 * Exercises IndoorConfigData.updateMaps, which takes the buildings currently in view and keeps an
 * ordered list of them plus the ids to show. It returns true when the set of buildings changes,
 * and false when the same ids arrive in any order. It keeps the IndoorMapBuilding instances it
 * already holds rather than equal new ones. It derives the shown ids from the first building's
 * cross list.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndoorConfigDataTest {
    /** A building as the style's mask layer describes it: cross is JSON text. */
    private static IndoorMapBuilding building(String mapId, String... cross) {
        // cross is stored as a JSON array string; for example, building("10001", "10001", "10002")
        // sets cross to the text ["10001","10002"] before Gson maps the object onto
        // IndoorMapBuilding.
        JsonObject json = new JsonObject();
        json.addProperty("mapId", mapId);
        json.addProperty("cross", new Gson().toJson(cross));
        return new Gson().fromJson(json, IndoorMapBuilding.class);
    }

    private static List<IndoorMapBuilding> list(IndoorMapBuilding... buildings) {
        // A growable ArrayList rather than the fixed-size view that Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(buildings));
    }

    @Test
    public void updateMaps() {
        IndoorConfigData data = new IndoorConfigData();
        IndoorMapBuilding mall = building("10001", "10001", "10002");
        IndoorMapBuilding office = building("10002");
        assertTrue(data.updateMaps(list(mall, office)));
        assertEquals(Arrays.asList(mall, office), data.getMapFloors());
        // Both ids come from the mall's cross list, in that list's order.
        assertEquals(Arrays.asList("10001", "10002"), data.getNeedShowMapIds());

        // The same buildings in another order: ignored.
        assertFalse(data.updateMaps(list(building("10002"), building("10001"))));
        assertSame(mall, data.getMapFloors().get(0));
        assertSame(office, data.getMapFloors().get(1));

        // A known building keeps its held instance; without a cross list the first building shows alone.
        IndoorMapBuilding other = building("10003");
        // The return value is not checked here; only the held list and the shown ids are.
        data.updateMaps(list(building("10002"), other));
        assertSame(office, data.getMapFloors().get(0));
        assertSame(other, data.getMapFloors().get(1));
        assertEquals(Arrays.asList("10002"), data.getNeedShowMapIds());

        // The first building's cross list leads with another building: that one moves to the front.
        IndoorMapBuilding annex = building("10004", "10002", "10004");
        data.updateMaps(list(annex, building("10002")));
        assertEquals(Arrays.asList("10002", "10004"), data.getNeedShowMapIds());
        // The held list is rebuilt to two entries: office reused from before and annex new.
        // Nothing is left over from 10003.
        assertSame(office, data.getMapFloors().get(0));
        assertSame(annex, data.getMapFloors().get(1));
        assertEquals(2, data.getMapFloors().size());
    }
}
