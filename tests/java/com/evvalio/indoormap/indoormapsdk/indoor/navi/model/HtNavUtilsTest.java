/*
 * Checks HtNavUtils route guidance under Robolectric: getNavInfoOnRoute against planar routes, and
 * getNavSimulateInfo against Gson-built instructions and android Location positions.
 * getNavInfoOnRoute writes the snapped position back into the point array it is given, and it
 * carries state from one call to the next, since the same position gets different guidance
 * depending on the leg seen before. The calls in guidanceOnRoute therefore run in a deliberate
 * order, and reordering them changes the expected commands.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies working android.location.Location objects, which simulatedGuidance builds
 * and reads.
 */
@RunWith(RobolectricTestRunner.class)
public class HtNavUtilsTest {
    /** A zigzag on floor 1 in planar metres: NE, SE, NE, 141.4 m each leg. */
    private static final List<double[]> ROUTE = Arrays.asList(new double[]{0, 0, 1}, new double[]{100, 100, 1},
            new double[]{200, 0, 1}, new double[]{300, 100, 1});

    /**
     * Each call passes a new array, so the snapped write-back is dropped and only the returned
     * NavInfo is checked against ROUTE.
     */
    private static NavInfo at(double x, double y, double floor, float heading) {
        return HtNavUtils.getNavInfoOnRoute(new double[]{x, y, floor}, ROUTE, heading);
    }

    @Test
    public void guidanceOnRoute() {
        // Off the route (28 m away): 18, and the point stays as it was.
        double[] off = {100, 60, 1};
        // (100,60) is |100-60|/√2 ≈ 28.3 m from the first leg's line y=x, and also ≈ 28.3 m from
        // the second leg's line x+y=200.
        assertEquals(18, HtNavUtils.getNavInfoOnRoute(off, ROUTE, 0).getCmd());
        assertArrayEquals(new double[]{100, 60, 1}, off, 0);

        // 2.8 m beside the first leg: snapped onto it; the next vertex (100,100) lies half right of north.
        double[] near = {52, 48, 1};
        NavInfo info = HtNavUtils.getNavInfoOnRoute(near, ROUTE, 0);
        // Projecting (52,48) onto y=x gives ((52+48)/2, (52+48)/2) = (50,50), which is |52-48|/√2
        // ≈ 2.8 m away, close enough to snap.
        assertArrayEquals(new double[]{50, 50, 1}, near, 1e-9);
        assertEquals(5, info.getCmd());
        assertEquals("右前直行", info.getNavCon());
        // What is left from (50,50) is 70.7 m to (100,100) plus two 141.4 m legs, about 353.6 m,
        // which getDistance reports as 354.
        assertEquals(354, (int) info.getDistance());
        // nowDis is the 70.7 m to the next vertex, rounded.
        assertEquals(71, info.getNowDis());
        assertEquals(5, info.getTime());
        // The next vertex lies at a bearing of 45°. Facing 45° gives 1, and facing 315°, with the
        // vertex 90° to the right, gives 4.
        assertEquals(4, at(52, 48, 1, 315).getCmd());
        assertEquals(1, at(52, 48, 1, 45).getCmd());

        // Heading south-east on the second leg, then a jitter back onto the first leg near the corner:
        // guidance keeps to the second leg (straight on) instead of turning back to the corner.
        assertEquals(1, at(149, 51, 1, 135).getCmd());
        // (98,100.5) projects inside the first leg, 1.8 m from it, but falls before the start of
        // the second leg. Only the leg remembered from the previous call keeps guidance on the
        // second leg.
        assertEquals(1, at(98, 100.5, 1, 135).getCmd());
        // The same point without the second leg seen first points to the corner, on the left.
        at(100, 60, 1, 0);
        assertEquals(2, at(98, 100.5, 1, 135).getCmd());

        // On the last leg: 32, the turn as text, the distance left to the end.
        info = at(250, 50, 1, 45);
        assertEquals(32, info.getCmd());
        assertEquals("1", info.getNavCon());
        // From (250,50) to the end at (300,100) is √(50²+50²) ≈ 70.7 m.
        assertEquals(71, (int) info.getDistance());
        assertEquals(70, info.getNextPointDistance());
        // Within 5 m of the end: arrived.
        info = at(298, 98.5, 1, 45);
        assertEquals("32", info.getNavCon());
        // (298,98.5) projects 138.9 m along the 141.4 m last leg, which leaves 2.5 m, inside the 5
        // m arrival radius.
        assertEquals(2, (int) info.getDistance());

        // On another floor nothing matches: 18, with the floor change (16) toward the end.
        info = at(50, 50, 2, 0);
        assertEquals(18, info.getCmd());
        assertEquals("16", info.getNavCon());
        // A null route gives a null NavInfo rather than an exception.
        assertNull(HtNavUtils.getNavInfoOnRoute(new double[]{0, 0, 1}, null, 0));
    }

    @Test
    public void guidanceOnNorthSouthLeg() {
        // A leg straight north (same x, as two points of one longitude give after Gps2Mercator).
        List<double[]> north = Arrays.asList(new double[]{0, 0, 1}, new double[]{0, 100, 1});
        double[] point = {1, 50, 1};
        // The leg has dx = 0, so it exercises a projection whose slope is undefined. (1,50) snaps
        // to (0,50), leaving 50 m.
        NavInfo info = HtNavUtils.getNavInfoOnRoute(point, north, 0);
        assertEquals(32, info.getCmd());
        assertArrayEquals(new double[]{0, 50, 1}, point, 1e-9);
        assertEquals(50, (int) info.getDistance());

        // A repeated end vertex (a zero-length last segment), the fix nearest it: arrived, not off the route.
        List<double[]> repeated = Arrays.asList(new double[]{0, 0, 1}, new double[]{0, 100, 1}, new double[]{0, 100, 1});
        // (1,101) is 1.4 m from (0,100), and the zero-length segment after it must not turn that
        // into off route.
        assertEquals(32, HtNavUtils.getNavInfoOnRoute(new double[]{1, 101, 1}, repeated, 0).getCmd());
    }

    private static PathPlanData.Instruction instruction(String floorId, int sign, double lng1, double lng2) {
        // The JSON uses unquoted keys and single quotes, which Gson's lenient fromJson(String)
        // accepts. floorId is also written as the third coordinate of both points.
        String json = "{floorId:'" + floorId + "',sign:" + sign + ",startPoint:[" + lng1 + ",23.12018," + floorId + "],endPoint:["
                + lng2 + ",23.12018," + floorId + "]}";
        return new Gson().fromJson(json, PathPlanData.Instruction.class);
    }

    private static Location location(double lng) {
        // The latitude matches the instructions' 23.12018, so only longitude moves a position
        // along the route.
        Location location = new Location("test");
        location.setLongitude(lng);
        location.setLatitude(23.12018);
        return location;
    }

    @Test
    public void simulatedGuidance() {
        // Walk east on F1, escalator up (210), walk east on F2, arrive (4); 0.0001° of longitude is 10.23 m here.
        List<PathPlanData.Instruction> route = Arrays.asList(instruction("1", 0, 113.3301, 113.3303),
                instruction("1", 210, 113.3303, 113.3303), instruction("2", 0, 113.3303, 113.3305), instruction("2", 4, 113.3305, 113.3305));

        // 113.3302 lies mid-way along the first F1 instruction. The next instruction is the
        // escalator (sign 210) to floor 2, which is 0.0001° or 10.23 m ahead.
        NavInfo info = HtNavUtils.getNavSimulateInfo(location(113.3302), route, new FloorItem("1"));
        assertEquals(16, info.getCmd());
        assertEquals(2, info.getEndFloorId());
        assertEquals(210, info.getInstruction().getSign());
        assertEquals(10.23, info.getDistance(), 0.01);

        // On F2 at 113.3304, the next instruction is the arrival (sign 4) at 113.3305, again 10.23
        // m ahead.
        info = HtNavUtils.getNavSimulateInfo(location(113.3304), route, new FloorItem("2"));
        assertEquals(-1, info.getCmd());
        assertEquals(2, info.getNowFloorId());
        assertEquals(4, info.getInstruction().getSign());
        assertEquals(10.23, info.getDistance(), 0.01);

        assertEquals(32, HtNavUtils.getNavSimulateInfo(location(113.3305), route, new FloorItem("2")).getCmd());
        // Floor -1 matches no instruction's floorId, so the result is null.
        assertNull(HtNavUtils.getNavSimulateInfo(location(113.3302), route, new FloorItem("-1")));

        // A last instruction with a length of its own: on it, then at its end.
        List<PathPlanData.Instruction> walk = Arrays.asList(instruction("1", 0, 113.3301, 113.3303), instruction("1", 4, 113.3303, 113.3305));
        // Here the sign-4 instruction spans 113.3303 to 113.3305, so at 113.3304 the walker is
        // still on it (-1), and at its end the result is 32.
        assertEquals(-1, HtNavUtils.getNavSimulateInfo(location(113.3304), walk, new FloorItem("1")).getCmd());
        assertEquals(32, HtNavUtils.getNavSimulateInfo(location(113.3305), walk, new FloorItem("1")).getCmd());
    }
}
