/*
 * Paints the fixed background of one agenda panel: a horizontal rule for each time in lineSeconds,
 * labelled in the left margin on whole hours, then a vertical separator at the left edge of every
 * column. Times become y positions through AgendaDayView.timeToY, using the same early and late
 * bounds, height and inset that the panel's other layers use, so rules and event boxes line up.
 */
package ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.util.TimeOfDay;

/**
 * Background of an agenda panel: a horizontal line with its time written in the left margin for
 * each entry of lineSeconds, and a vertical separator before each of the columns.
 */
public class DayGridView extends View {
    private final int earlySec;
    private final int lateSec;
    private final int[] lineSeconds;
    private final int columns;
    private final Paint linePaint;
    private final Paint textPaint;
    private int width;
    private int height;

    public DayGridView(Context context, int earlySec, int lateSec, int[] lineSeconds, int columns) {
        super(context);
        this.earlySec = earlySec;
        this.lateSec = lateSec;
        this.lineSeconds = lineSeconds;
        this.columns = columns;
        // Stroke width and text size scale with density so they keep the same physical size: at
        // density 2, lines are 2 px wide and labels 20 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.LTGRAY);
        this.linePaint.setStrokeWidth(density);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.GRAY);
        this.textPaint.setTextSize(10.0f * density);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is exactly the size last passed to setSize, and
        // 0 by 0 before that.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = AgendaDayView.marginStart(getContext());
        float inset = AgendaDayView.inset(getContext());
        float density = getResources().getDisplayMetrics().density;

        for (int seconds : lineSeconds) {
            float y = AgendaDayView.timeToY(seconds, earlySec, lateSec, height, inset);
            canvas.drawLine(margin, y, width, y, linePaint);
            // Whole hours get their label; half hours only the line.
            if (seconds % 3600 == 0)
                canvas.drawText(TimeOfDay.formatTime(seconds), 4 * density, y + textPaint.getTextSize() / 3, textPaint);
        }

        // The width right of the margin is split evenly: width 744, margin 44 and 7 columns give
        // 100 px each, with separators at 44, 144 up to 644 and none at the right edge.
        float columnWidth = (width - margin) / columns;
        for (int column = 0; column < columns; column++) {
            float x = margin + column * columnWidth;
            canvas.drawLine(x, inset, x, height - inset, linePaint);
        }
    }
}
