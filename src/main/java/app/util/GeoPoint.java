/*
 * Immutable pair of coordinates, set once and only read afterwards.
 */
package app.util;

/**
 * A position in the plane: x is the latitude and y the longitude, as the panic zones give them.
 */
public class GeoPoint {
    private final double x;
    private final double y;

    /**
     * No range check is done; any double is kept as given.
     */
    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
