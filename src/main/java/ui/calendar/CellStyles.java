/*
 * Builds text layouts once, at construction, for seven numbered days and one extra item list. The
 * stored lists are then handed out by reference. The day view builds each day's list from the
 * model's items for day numbers 1 through 7. The week view builds the extra list. getLayouts picks
 * a day list by the same number, and getExtraLayouts returns the week view's list.
 */
package ui.calendar;

import java.util.ArrayList;

public class CellStyles {
    private final ArrayList<TextLayout> secondLayouts;
    private final ArrayList<TextLayout> thirdLayouts;
    private final ArrayList<TextLayout> fourthLayouts;
    private final ArrayList<TextLayout> fifthLayouts;
    private final ArrayList<TextLayout> sixthLayouts;
    private final ArrayList<TextLayout> seventhLayouts;
    private final ArrayList<TextLayout> firstLayouts;
    private final ArrayList<TextLayout> extraLayouts;

    public CellStyles(AgendaList model, AgendaDayView dayView, AgendaWeekView weekView) {
        // Day lists are built for 2 through 7 and then for 1. Each list is stored under the same
        // number that getLayouts later accepts.
        this.secondLayouts = dayView.buildLayouts(model.getDayItems(2));
        this.thirdLayouts = dayView.buildLayouts(model.getDayItems(3));
        this.fourthLayouts = dayView.buildLayouts(model.getDayItems(4));
        this.fifthLayouts = dayView.buildLayouts(model.getDayItems(5));
        this.sixthLayouts = dayView.buildLayouts(model.getDayItems(6));
        this.seventhLayouts = dayView.buildLayouts(model.getDayItems(7));
        this.firstLayouts = dayView.buildLayouts(model.getDayItems(1));
        // Extra items are built by the week view, not the day view.
        this.extraLayouts = weekView.buildExtraLayouts(model.getExtraItems());
    }

    /**
     * Looks a list up by day number 1 to 7. These match the numbers passed to getDayItems above.
     * Any other value, including 0 or 8, reaches the default branch and returns null.
     */
    public ArrayList<TextLayout> getLayouts(int dayOfWeek) {
        ArrayList<TextLayout> result = null;
        switch (dayOfWeek) {
            case 1:
                result = this.firstLayouts;
                break;
            case 2:
                result = this.secondLayouts;
                break;
            case 3:
                result = this.thirdLayouts;
                break;
            case 4:
                result = this.fourthLayouts;
                break;
            case 5:
                result = this.fifthLayouts;
                break;
            case 6:
                result = this.sixthLayouts;
                break;
            case 7:
                result = this.seventhLayouts;
                break;
            default:
                break;
        }
        return result;
    }

    public ArrayList<TextLayout> getExtraLayouts() {
        return this.extraLayouts;
    }
}
