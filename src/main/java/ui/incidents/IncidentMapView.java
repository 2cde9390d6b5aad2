/*
 * Draws the campus polygons and the user's dot straight onto the canvas, with no map tiles. Each
 * draw fits the bounding box of every point, areas and user together, into the view minus a 24 px
 * pad. One scale serves both axes so shapes keep their proportions. Longitude runs left to right
 * and latitude is flipped so north is up. setAreas and setUserPosition replace the data and
 * invalidate the view.
 */
package ui.incidents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.util.GeoPoint;

/**
 * The Previene map without map tiles: the campus polygons scaled to fit the view (north up) and
 * the user's position as a dot.
 */
public class IncidentMapView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint userPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by setAreas, and returned as the same live list by getAreas.
     */
    private final List<List<GeoPoint>> areas = new ArrayList<>();
    private GeoPoint user;

    public IncidentMapView(Context context) {
        this(context, null);
    }

    public IncidentMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(60, 21, 101, 192));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setColor(Color.rgb(21, 101, 192));
        userPaint.setStyle(Paint.Style.FILL);
        userPaint.setColor(Color.rgb(211, 47, 47));
    }

    /** Each area is a list of points, x = latitude and y = longitude. */
    public void setAreas(List<List<GeoPoint>> newAreas) {
        areas.clear();
        areas.addAll(newAreas);
        invalidate();
    }

    /** null hides the dot. */
    public void setUserPosition(GeoPoint position) {
        user = position;
        invalidate();
    }

    /** The areas on show. */
    public List<List<GeoPoint>> getAreas() {
        return areas;
    }

    /** The user's position on show, or null. */
    public GeoPoint getUserPosition() {
        return user;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        List<GeoPoint> all = new ArrayList<>();
        for (List<GeoPoint> area : areas) all.addAll(area);
        if (user != null) all.add(user);
        // With no areas and no user, nothing is drawn and the box is never computed.
        if (all.isEmpty()) return;
        for (GeoPoint p : all) {
            minLat = Math.min(minLat, p.getX());
            maxLat = Math.max(maxLat, p.getX());
            minLon = Math.min(minLon, p.getY());
            maxLon = Math.max(maxLon, p.getY());
        }
        float pad = 24f;
        // Each span has a floor of 1e-6 degrees, so a single point or a flat set never divides by
        // zero.
        double spanLat = Math.max(maxLat - minLat, 1e-6);
        double spanLon = Math.max(maxLon - minLon, 1e-6);
        // The smaller ratio is used so the whole box fits. With 500 by 400 px to draw in, 0.01
        // degrees of longitude and 0.005 of latitude, the ratios are 50000 and 80000 px per
        // degree, so 50000 is kept and the map fills 500 by 250 px.
        double scale = Math.min((getWidth() - 2 * pad) / spanLon, (getHeight() - 2 * pad) / spanLat);
        for (List<GeoPoint> area : areas) {
            Path path = new Path();
            for (int i = 0; i < area.size(); i++) {
                float x = (float) (pad + (area.get(i).getY() - minLon) * scale);
                float y = (float) (pad + (maxLat - area.get(i).getX()) * scale);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            // Fill is drawn before stroke so the outline stays on top of the translucent fill.
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
        }
        if (user != null) {
            float x = (float) (pad + (user.getY() - minLon) * scale);
            float y = (float) (pad + (maxLat - user.getX()) * scale);
            canvas.drawCircle(x, y, 12f, userPaint);
        }
    }
}
