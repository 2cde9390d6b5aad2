/*
 * Draws the current-time marker over an agenda panel: a dot at the left margin and a line to the
 * right edge. Its y comes from AgendaDayView.timeToY for the stored time, with the same bounds and
 * inset as the grid beneath. setHour only stores the value, so the caller must invalidate the view
 * for it to be redrawn.
 */
package ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The "now" line of an agenda panel. Nothing is drawn while the hour lies outside earlySec ..
 * lateSec.
 */
public class HourView extends View {
    private final int earlySec;
    private final int lateSec;
    private final Paint paint;
    private int width;
    private int height;
    /**
     * Stays -1 until setHour runs, so nothing is drawn before then as long as earlySec is not
     * negative.
     */
    private int hour = -1;

    public HourView(Context context, int earlySec, int lateSec) {
        super(context);
        this.earlySec = earlySec;
        this.lateSec = lateSec;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.RED);
        this.paint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    /**
     * Seconds of the day; the caller invalidates the view afterwards.
     */
    public void setHour(int secondsOfDay) {
        this.hour = secondsOfDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bounds are inclusive: a time equal to lateSec is still drawn, at the bottom of the
        // span.
        if (hour < earlySec || hour > lateSec)
            return;
        float margin = AgendaDayView.marginStart(getContext());
        float y = AgendaDayView.timeToY(hour, earlySec, lateSec, height, AgendaDayView.inset(getContext()));
        canvas.drawCircle(margin, y, 3.0f * getResources().getDisplayMetrics().density, paint);
        canvas.drawLine(margin, y, width, y, paint);
    }
}
