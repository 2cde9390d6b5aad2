package ui.calendar;

import android.graphics.Color;

import java.util.Date;

/**
 * One selection's labels, hints, their flag arrays, colors, count, limit and date, with the arrays
 * kept as passed. Only the start and end indexes change after construction, and both start at 1.
 */
public class SelectionConfig {
    private final int startColor;
    private final int endColor;
    private final Date date;
    private final int count;
    private final int limit;
    private final int identifier;
    private final boolean[] flags;
    private final String[] labels;
    private final boolean[] hintFlags;
    private final String[] hints;
    private int startIndex;
    private int endIndex;

    public SelectionConfig(int identifier, String[] labels, boolean[] flags, String[] hints, boolean[] hintFlags, int startColor, int endColor, int count, int limit, Date date) {
        this.identifier = identifier;
        this.labels = labels;
        this.flags = flags;
        this.hints = hints;
        this.hintFlags = hintFlags;
        // Colors keep their RGB, but alpha is forced to 200 of 255 (about 78% opaque): opaque red
        // 0xFFFF0000 becomes 0xC8FF0000.
        this.startColor = Color.argb(
                200,
                Color.red(startColor),
                Color.green(startColor),
                Color.blue(startColor)
        );
        this.endColor = Color.argb(
                200,
                Color.red(endColor),
                Color.green(endColor),
                Color.blue(endColor)
        );
        this.count = count;
        this.limit = limit;
        this.date = date;
        this.startIndex = 1;
        this.endIndex = 1;
    }

    public int getEndColor() {
        return this.endColor;
    }

    public int getStartColor() {
        return this.startColor;
    }

    public Date getDate() {
        return this.date;
    }

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public boolean[] getFlags() {
        return this.flags;
    }

    public String[] getHints() {
        return this.hints;
    }

    public boolean[] getHintFlags() {
        return this.hintFlags;
    }

    public String[] getLabels() {
        return this.labels;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
}
