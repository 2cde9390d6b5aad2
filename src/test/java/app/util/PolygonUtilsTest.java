/*
 * Checks PolygonUtils.isInsidePolygon under its two fill rules: the boolean false selects even-odd
 * counting and true selects nonzero winding. The tests use squares, a concave shape, a ray that
 * passes through vertices, and a self-crossing star.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolygonUtilsTest {

    /**
     * Reads the arguments as x,y pairs. An odd count throws ArrayIndexOutOfBoundsException on the
     * last index.
     */
    private static List<GeoPoint> polygon(double... xy) {
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new GeoPoint(xy[i], xy[i + 1]));
        }
        return points;
    }

    private static boolean evenOdd(double x, double y, List<GeoPoint> polygon) {
        return PolygonUtils.isInsidePolygon(new GeoPoint(x, y), polygon, false);
    }

    private static boolean nonZero(double x, double y, List<GeoPoint> polygon) {
        return PolygonUtils.isInsidePolygon(new GeoPoint(x, y), polygon, true);
    }

    @Test
    public void aPointIsInsideAZoneWhateverItsWindingAndShape() {
        // A campus square (latitude, longitude), listed clockwise and counter-clockwise.
        List<GeoPoint> campus = polygon(-36.819, -73.018, -36.819, -73.008, -36.826, -73.008, -36.826, -73.018);
        // The same corners in reverse order, so the results must not depend on the direction of
        // winding.
        List<GeoPoint> reversed = polygon(-36.826, -73.018, -36.826, -73.008, -36.819, -73.008, -36.819, -73.018);
        for (List<GeoPoint> square : List.of(campus, reversed)) {
            assertTrue(evenOdd(-36.8221, -73.0135, square));
            assertTrue(nonZero(-36.8221, -73.0135, square));
            assertFalse(evenOdd(-36.8300, -73.0135, square));
            assertFalse(evenOdd(-36.8221, -73.0200, square));
            // A point far outside both squares.
            assertFalse(nonZero(-33.4489, -70.6693, square));
        }
        // A U shape: the notch is outside, the arms inside.
        List<GeoPoint> u = polygon(0, 0, 10, 0, 10, 10, 7, 10, 7, 3, 3, 3, 3, 10, 0, 10);
        // (5,6) lies in the notch, between x 3 and 7 and above y 3.
        assertFalse(evenOdd(5, 6, u));
        assertTrue(evenOdd(1, 8, u));
        assertTrue(evenOdd(8, 8, u));
        assertTrue(evenOdd(5, 1, u));
        // Fewer than three points enclose nothing.
        assertFalse(evenOdd(0, 0, polygon(0, 0, 1, 1)));
    }

    @Test
    public void vertexesOnTheRayCountOnceAndTheRulesDifferOnOverlaps() {
        // The ray from these points runs through the two side corners of a diamond.
        List<GeoPoint> diamond = polygon(5, 0, 10, 5, 5, 10, 0, 5);
        // A ray along y 5 meets the side corners (0,5) and (10,5). Each must count only once, so
        // the centre stays inside and points beyond either corner stay outside.
        assertTrue(evenOdd(5, 5, diamond));
        assertFalse(evenOdd(-1, 5, diamond));
        assertFalse(evenOdd(11, 5, diamond));
        // A five-pointed star drawn in one stroke: its centre is wound twice.
        List<GeoPoint> star = polygon(0, 10, 5.878, -8.09, -9.511, 3.09, 9.511, 3.09, -5.878, -8.09);
        // The star's centre has winding number 2. Even-odd sees an even crossing count and calls
        // it outside, while nonzero calls it inside.
        assertFalse(evenOdd(0, 0, star));
        assertTrue(nonZero(0, 0, star));
        // (0,7) lies in one of the star's points, which is wound once, so both rules agree.
        assertTrue(evenOdd(0, 7, star));
        assertTrue(nonZero(0, 7, star));
        assertFalse(nonZero(0, 12, star));
    }
}
