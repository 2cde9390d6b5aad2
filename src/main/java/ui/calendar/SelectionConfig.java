/*
 * Value holder for one selection. The constructor forces both colors to alpha 200 of 255 and keeps
 * their red, green and blue. Getters hand back the stored arrays and Date themselves, not copies,
 * so changing them changes this object.
 */
package ui.calendar;

import android.graphics.Color;

import java.util.Date;

/**
 * One selection's labels, hints, their flag arrays, colors, start and end seconds and date, with
 * the arrays kept as passed. Only the sub-column and sub-column count change after construction,
 * and both start at 1.
 */
public class SelectionConfig {
    private final int fillColor;
    private final int borderColor;
    private final Date date;
    /**
     * Start and end seconds are stored as passed, with no range or order check.
     */
    private final int startSec;
    private final int endSec;
    private final int identifier;
    private final boolean[] flags;
    private final String[] labels;
    private final boolean[] hintFlags;
    private final String[] hints;
    /**
     * The two sub-column values are set independently; neither setter checks the other's value.
     */
    private int subColumn;
    private int subColumnCount;

    public SelectionConfig(int identifier, String[] labels, boolean[] flags, String[] hints, boolean[] hintFlags, int fillColor, int borderColor, int startSec, int endSec, Date date) {
        this.identifier = identifier;
        this.labels = labels;
        this.flags = flags;
        this.hints = hints;
        this.hintFlags = hintFlags;
        // Example: an opaque fill of 0xFF3366CC becomes 0xC83366CC. Any alpha passed in is
        // dropped.
        this.fillColor = Color.argb(
                200,
                Color.red(fillColor),
                Color.green(fillColor),
                Color.blue(fillColor)
        );
        this.borderColor = Color.argb(
                200,
                Color.red(borderColor),
                Color.green(borderColor),
                Color.blue(borderColor)
        );
        this.startSec = startSec;
        this.endSec = endSec;
        this.date = date;
        this.subColumn = 1;
        this.subColumnCount = 1;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public Date getDate() {
        return this.date;
    }

    public int getStartSec() {
        return this.startSec;
    }

    public int getEndSec() {
        return this.endSec;
    }

    public int getIdentifier() {
        return this.identifier;
    }

    public int getSubColumn() {
        return this.subColumn;
    }

    public int getSubColumnCount() {
        return this.subColumnCount;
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

    public void setSubColumn(int subColumn) {
        this.subColumn = subColumn;
    }

    public void setSubColumnCount(int subColumnCount) {
        this.subColumnCount = subColumnCount;
    }
}
