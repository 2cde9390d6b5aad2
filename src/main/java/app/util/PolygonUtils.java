package app.util;

import java.util.List;

public class PolygonUtils {
    /**
     * Casts a ray from the point and counts edge crossings, using either the even-odd rule or the
     * nonzero winding rule.
     */
    public static boolean isInsidePolygon(final GeoPoint mousePoint, List<GeoPoint> polygonPointList, boolean useNonZeroRule) {
        int polygonPoints = polygonPointList.size();

        // The number of times the line crosses the component
        int crossings = 0;

        // Parity of the crossings, used by the even-odd rule.
        boolean linesOnRight = false;

        // Fewer than three vertices enclose no area.
        if (polygonPoints < 3) {
            return false;
        }

        // j trails i, so the first edge joins the last vertex to the first and closes the polygon.
        int j = polygonPoints - 1;

        for (int i = 0; i < polygonPoints; j = i++) {
            GeoPoint point1 = polygonPointList.get(i);
            GeoPoint point2 = polygonPointList.get(j);

            // Using >= means a vertex lying on the ray's line is counted once, not twice.
            boolean isPoint1AboveMousePoint = point1.getY() >= mousePoint.getY();
            boolean isPoint2AboveMousePoint = point2.getY() >= mousePoint.getY();

            if (isPoint1AboveMousePoint != isPoint2AboveMousePoint) {
                // This is the edge's x at the point's y. The divisor is never zero because the two
                // y values lie on opposite sides.
                boolean lineIntersectedTheMousePoint = mousePoint.getX() <= (point2.getX() - point1.getX()) * (mousePoint.getY() - point1.getY()) / (point2.getY() - point1.getY()) + point1.getX();

                if (lineIntersectedTheMousePoint) {
                    linesOnRight = !linesOnRight;

                    // Intersecting line going upwards.
                    if (point1.getY() > point2.getY()) {
                        // The sign of each crossing accumulates the winding number.
                        ++crossings;

                    } else {
                        // else, 2nd point is >= 1st point, so
                        // this Polygon crosses in a downward direction.
                        --crossings;
                    }
                }
            }
        }

        return
                (useNonZeroRule) ?
                        (crossings != 0) : (linesOnRight);
    }
}
