/*
 * Sorts one week's items by weekday once, when the list is built, and answers lookups by index in
 * the whole list or in a single day's list. One pass over the items fills the day lists in item
 * order, and the day lists share the same SelectionConfig objects as the whole list.
 */
package ui.calendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The agenda items of one week and category. Day lists follow Calendar.DAY_OF_WEEK (Sunday 1 ..
 * Saturday 7) and keep the order of the whole list, so a layout index found in a day list or in
 * the extra (whole-week) list leads back to the same item.
 */
public class AgendaList {
    private final ArrayList<SelectionConfig> items;
    private final ArrayList<ArrayList<SelectionConfig>> dayItems;

    public AgendaList(ArrayList<SelectionConfig> items) {
        // Kept by reference: getExtraItems and getSelectionAt see later changes to the caller's
        // list, but the day lists were filled only once, here.
        this.items = items;
        // Eight lists with index 0 unused, so the DAY_OF_WEEK values 1 to 7 can be used as indexes
        // directly.
        this.dayItems = new ArrayList<>();
        for (int day = 0; day <= 7; day++)
            this.dayItems.add(new ArrayList<>());

        // One Calendar is reused for every item, in the default time zone, so each weekday follows
        // the device's zone.
        Calendar calendar = Calendar.getInstance();
        for (SelectionConfig item : items) {
            calendar.setTime(item.getDate());
            this.dayItems.get(calendar.get(Calendar.DAY_OF_WEEK)).add(item);
        }
    }

    /**
     * An empty list for any dayOfWeek outside 1..7.
     */
    public ArrayList<SelectionConfig> getDayItems(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7)
            return new ArrayList<>();
        // Returns the stored list itself, so a caller that changes it also changes this
        // AgendaList.
        return this.dayItems.get(dayOfWeek);
    }

    public ArrayList<SelectionConfig> getExtraItems() {
        return this.items;
    }

    /**
     * Null when index lies outside the whole-week list.
     */
    public SelectionConfig getSelectionAt(int index) {
        if (index < 0 || index >= this.items.size())
            return null;
        return this.items.get(index);
    }

    /**
     * Null when index lies outside that day's list.
     */
    public SelectionConfig getSelectionAtDay(int index, int dayOfWeek) {
        // An invalid dayOfWeek gives an empty list, so every index then returns null.
        ArrayList<SelectionConfig> day = getDayItems(dayOfWeek);
        if (index < 0 || index >= day.size())
            return null;
        return day.get(index);
    }
}
