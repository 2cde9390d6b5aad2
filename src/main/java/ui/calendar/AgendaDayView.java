/*
 * Places and draws time boxes for one day column; AgendaWeekView reuses it for seven columns.
 * buildLayouts first gives overlapping items sub-columns, then builds one TextLayout per item and
 * positions it with place. Boxes built before setSize has given a size wait in unsized and are
 * placed when it arrives. The caller passes the layouts to setNewListActividades or
 * setSelectionActividades. onDraw shifts the canvas by the margin and draws each box's fill,
 * border and wrapped text. earlySec and lateSec fix the vertical time scale for the life of the
 * view.
 */
package ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.util.TimeOfDay;

import java.util.ArrayList;

/**
 * Daily agenda panel: one column of boxes between earlySec and lateSec. Box bounds are kept in
 * content coordinates, which start after the left margin (where DayGridView writes the hours), so
 * a touch x less getMarginStart() can be tested against them directly.
 */
public class AgendaDayView extends View {
    /**
     * Left margin in dp; marginStart converts it to pixels with the screen density on every call.
     */
    static final float MARGIN_DP = 44.0f;
    /**
     * Gap in dp kept above earlySec and below lateSec.
     */
    static final float INSET_DP = 10.0f;
    /**
     * Length of the slide in milliseconds, used by both animateIn and animateOut.
     */
    private static final int SLIDE_DURATION = 250;

    protected final Context context;
    protected final int earlySec;
    protected final int lateSec;
    /**
     * Set only by setSize and 0 until then; buildLayout relies on that 0 to know a box has not
     * been placed yet.
     */
    protected int width;
    protected int height;
    /**
     * The setters replace this list instead of copying it; onDraw goes through whichever list was
     * set last.
     */
    private ArrayList<TextLayout> layouts = new ArrayList<>();
    /** Boxes built before setSize, with {column, columns, startSec, endSec, subColumn, subColumnCount}. */
    private final ArrayList<Object[]> unsized = new ArrayList<>();

    public AgendaDayView(Context context, int earlySec, int lateSec) {
        super(context);
        this.context = context;
        this.earlySec = earlySec;
        this.lateSec = lateSec;
    }

    static float marginStart(Context context) {
        return MARGIN_DP * context.getResources().getDisplayMetrics().density;
    }

    static float inset(Context context) {
        return INSET_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Vertical position of a time of day; earlySec and lateSec sit one inset from the edges.
     */
    static float timeToY(int seconds, int earlySec, int lateSec, int height, float inset) {
        // Example: earlySec 28800 (08:00), lateSec 72000 (20:00), height 1000, inset 30. Then
        // 50400 (14:00) gives fraction 0.5 and y = 30 + 0.5 * 940 = 500. Times outside the range
        // fall inside the insets or beyond the edges.
        float fraction = (float) (seconds - earlySec) / (float) (lateSec - earlySec);
        return inset + fraction * (height - 2 * inset);
    }

    public float getMarginStart() {
        return marginStart(context);
    }

    /**
     * Also places the boxes built while the size was still unknown: the agenda can arrive before
     * the panel's first layout.
     */
    public synchronized void setSize(int width, int height) {
        // synchronized together with buildLayout, so no box can be added to unsized while the
        // queue is being emptied.
        this.width = width;
        this.height = height;
        // Each queued box keeps its own spot array. It keeps the columns it was built with and now
        // gets the real width and height.
        for (Object[] box : unsized)
            place((TextLayout) box[0], (int[]) box[1]);
        // Cleared so a later setSize does not place these boxes again; boxes already placed are
        // not moved by a second setSize.
        unsized.clear();
        // onMeasure reports the stored size, so a new layout pass is needed before the new size
        // takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is exactly the size given to setSize, and 0 by 0
        // before that.
        setMeasuredDimension(width, height);
    }

    /**
     * One layout per item, index = position in items. Items that overlap in time share the
     * column side by side.
     */
    public ArrayList<TextLayout> buildLayouts(ArrayList<SelectionConfig> items) {
        // Must run first, because buildLayout reads each item's sub-column and sub-column count.
        assignOverlapColumns(items);
        ArrayList<TextLayout> result = new ArrayList<>();
        // The daily panel puts every item in column 0 of a single column, with 12sp text.
        for (int i = 0; i < items.size(); i++)
            result.add(buildLayout(i, items.get(i), 0, 1, 12.0f));
        return result;
    }

    /**
     * Sets each item's sub-column (1-based) and sub-column count (the number of sub-columns of the
     * items it overlaps), counting only items of the same day.
     */
    protected void assignOverlapColumns(ArrayList<SelectionConfig> items) {
        // First pass, greedy: each item takes the lowest column index that no earlier overlapping
        // item holds, so the order of items decides placement.
        int[] columns = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            SelectionConfig item = items.get(i);
            // n + 1 slots are enough: at most i earlier items can block columns, so a free index
            // no larger than i always exists.
            boolean[] used = new boolean[items.size() + 1];
            for (int j = 0; j < i; j++)
                if (overlaps(item, items.get(j)))
                    used[columns[j]] = true;
            int column = 0;
            while (used[column])
                column++;
            columns[i] = column;
        }
        for (int i = 0; i < items.size(); i++) {
            // Second pass: count is one more than the highest column among this item and the items
            // it overlaps. Example: A 9-10, B 9:30-11, C 10:30-12 on one day. A gets 0, B gets 1
            // because A blocks 0, and C gets 0 because only B blocks it. All three get count 2, so
            // each box is half a column wide.
            int count = columns[i] + 1;
            for (int j = 0; j < items.size(); j++)
                if (j != i && overlaps(items.get(i), items.get(j)))
                    count = Math.max(count, columns[j] + 1);
            // Stored 1-based; place undoes this with spot[4] - 1.
            items.get(i).setSubColumn(columns[i] + 1);
            items.get(i).setSubColumnCount(count);
        }
    }

    private boolean overlaps(SelectionConfig a, SelectionConfig b) {
        // Items on different days never overlap, even when their times do.
        return sameDay(a, b) && TimeOfDay.intervalsOverlap(a.getStartSec(), a.getEndSec(), b.getStartSec(), b.getEndSec());
    }

    private boolean sameDay(SelectionConfig a, SelectionConfig b) {
        // Both Calendars use the default time zone; the same year and the same day of the year
        // mean the same date.
        java.util.Calendar ca = java.util.Calendar.getInstance();
        java.util.Calendar cb = java.util.Calendar.getInstance();
        ca.setTime(a.getDate());
        cb.setTime(b.getDate());
        return ca.get(java.util.Calendar.YEAR) == cb.get(java.util.Calendar.YEAR)
                && ca.get(java.util.Calendar.DAY_OF_YEAR) == cb.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * The box of one item in a column (0-based) of a grid of this many columns.
     */
    protected synchronized TextLayout buildLayout(int index, SelectionConfig item, int column, int columns, float textSp) {
        // synchronized together with setSize, so the width check and the queueing below see the
        // same size.
        float density = context.getResources().getDisplayMetrics().density;
        TextLayout layout = new TextLayout(context, index, new RectF(), new RectF(), item.getFillColor(),
                item.getBorderColor(), textSp * density, true);
        layout.setTexts(item.getLabels(), item.getFlags());
        int[] spot = {column, columns, item.getStartSec(), item.getEndSec(), item.getSubColumn(), item.getSubColumnCount()};
        // Placed right away even when width is 0; the queued copy is placed again once setSize
        // runs.
        place(layout, spot);
        // A width of 0 means setSize has not been called yet.
        if (width == 0)
            unsized.add(new Object[]{layout, spot});
        return layout;
    }

    private void place(TextLayout layout, int[] spot) {
        float density = context.getResources().getDisplayMetrics().density;
        float inset = inset(context);
        // The content width is split into columns, and each column into sub-columns. Example:
        // width 1080 and margin 132 (44dp at density 3) with 7 columns give 948 / 7 = 135.43 per
        // column. Sub-column 2 of 2 then starts 67.71 into its column.
        float columnWidth = (width - getMarginStart()) / spot[1];
        float slot = columnWidth / spot[5];
        float x0 = columnWidth * spot[0] + slot * (spot[4] - 1);
        float top = timeToY(spot[2], earlySec, lateSec, height, inset);
        float bottom = timeToY(spot[3], earlySec, lateSec, height, inset);
        RectF bounds = layout.getBounds();
        // One density pixel is left free on each side so that neighbouring boxes do not touch. The
        // bounds stay in content coordinates, which onDraw shifts by the margin.
        bounds.set(x0 + density, top, x0 + slot - density, bottom);
        // A box shorter than 4dp gets an inner top below its inner bottom, so drawLayout writes no
        // text in it.
        layout.getInnerBounds().set(bounds.left + 3 * density, bounds.top + 2 * density,
                bounds.right - 3 * density, bounds.bottom - 2 * density);
    }

    public void setNewListActividades(ArrayList<TextLayout> layouts) {
        this.layouts = layouts == null ? new ArrayList<>() : layouts;
        // postInvalidate allows this to be called off the UI thread; the redraw then happens on
        // the UI thread.
        postInvalidate();
    }

    public void setSelectionActividades(ArrayList<TextLayout> layouts) {
        // No redraw is requested here; the new boxes appear on the next draw, such as the one
        // slide asks for.
        this.layouts = layouts == null ? new ArrayList<>() : layouts;
    }

    /**
     * The new content comes in from the right, then the callback runs.
     */
    public void animateIn(Runnable callback) {
        // Falls back to the setSize width while the view has not been laid out and getWidth is
        // still 0.
        slide(getWidth() > 0 ? getWidth() : width, callback);
    }

    /**
     * The new content comes in from the left, then the callback runs.
     */
    public void animateOut(Runnable callback) {
        slide(-(getWidth() > 0 ? getWidth() : width), callback);
    }

    private void slide(float fromX, Runnable callback) {
        // Invalidates first so that the new layouts are drawn during the frames of the slide.
        invalidate();
        TranslateAnimation animation = new TranslateAnimation(fromX, 0, 0, 0);
        animation.setDuration(SLIDE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once when the slide ends; a null callback is skipped.
                if (callback != null)
                    callback.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Shifts by the margin so that box bounds kept in content coordinates land to the right of
        // the hour labels; restore puts the canvas back afterwards.
        canvas.translate(getMarginStart(), 0);
        for (TextLayout layout : layouts)
            drawLayout(canvas, layout);
        canvas.restore();
    }

    private void drawLayout(Canvas canvas, TextLayout layout) {
        RectF b = layout.getBounds();
        Paint stroke = layout.getStrokePaint();
        canvas.drawRect(b, layout.getFillPaint());
        // The stroke paint keeps the FILL style, so the border is drawn as four lines.
        canvas.drawLine(b.left, b.top, b.right, b.top, stroke);
        canvas.drawLine(b.right, b.top, b.right, b.bottom, stroke);
        canvas.drawLine(b.right, b.bottom, b.left, b.bottom, stroke);
        canvas.drawLine(b.left, b.bottom, b.left, b.top, stroke);

        RectF inner = layout.getInnerBounds();
        String[] texts = layout.getTexts();
        float lineHeight = layout.lineHeight();
        // Text is written from the top down: each line moves y down by one line height, and the
        // baseline sits one descent above the line's bottom.
        float y = inner.top;
        for (int i = 0; i < texts.length; i++) {
            // Null entries are skipped and take no space.
            if (texts[i] == null)
                continue;
            Paint paint = layout.paintFor(i);
            boolean bold = paint.getTypeface() != null && paint.getTypeface().isBold();
            // Only the first text uses wrapAdaptive; the others use wrapText. Both are told
            // whether the paint's typeface is bold.
            ArrayList<String> lines = i == 0 ? layout.wrapAdaptive(texts[i], bold) : layout.wrapText(texts[i], bold);
            for (String line : lines) {
                // Returns at the first line that would cross the inner bottom, which also drops
                // every later text of the box, so the text is cut rather than drawn outside the
                // box.
                if (y + lineHeight > inner.bottom)
                    return;
                y += lineHeight;
                canvas.drawText(line, inner.left, y - paint.getFontMetrics().descent, paint);
            }
        }
    }
}
