/*
 * Reuses AgendaDayView's sizing, placement and drawing, and adds only a builder that spreads items
 * over seven weekday columns. Overlap sub-columns are assigned across the whole week's list, but
 * overlaps count only items on the same day, so the boxes of each day share only their own column.
 */
package ui.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Weekly agenda panel: seven columns, Monday to Sunday, after the left margin. Same drawing and
 * sizing as the daily panel.
 */
public class AgendaWeekView extends AgendaDayView {

    public AgendaWeekView(Context context, int earlySec, int lateSec) {
        super(context, earlySec, lateSec);
    }

    /**
     * One layout per item, index = position in items, placed in the column of the item's
     * weekday.
     */
    public ArrayList<TextLayout> buildExtraLayouts(ArrayList<SelectionConfig> items) {
        assignOverlapColumns(items);
        Calendar calendar = Calendar.getInstance();
        ArrayList<TextLayout> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            calendar.setTime(items.get(i).getDate());
            // Calendar.DAY_OF_WEEK to a Monday-first column: Monday 0 .. Sunday 6
            int column = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Example: a Wednesday has DAY_OF_WEEK 4, so its column is (4 + 5) % 7 = 2, and Sunday
            // (1) gives column 6. The text is 9sp, smaller than the daily panel's 12sp.
            result.add(buildLayout(i, items.get(i), column, 7, 9.0f));
        }
        return result;
    }
}
