/*
 * Drives a two-week date header made of fourteen toggle cells in two rows, a daily/weekly radio
 * group and a date label. setDate finds the Monday of the given date's week, relabels the cells
 * from it and marks today's cell, while initialize checks weekly and wires up the radio and cell
 * clicks. The selection is a column in Calendar.DAY_OF_WEEK numbering plus a week number of 1 or
 * 2. The next/previous day and week methods move it, slide or bounce the rows, and report each
 * change to the listener. Label and cell updates are posted through runOnUiThread, and the
 * ignoreCheck flag lets code switch the radio group without rerunning its handler's work.
 */
package ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import app.animation.SlideAnimations;
import app.util.SpanishFormatter;

import com.renlenia.yosoyubb.R;

import java.util.Calendar;
import java.util.Date;

public class DateSelector {
    private final View rowOne;
    private final View rowTwo;
    private final ToggleButton rowOneDay1;
    private final ToggleButton rowOneDay2;
    private final ToggleButton rowOneDay3;
    private final ToggleButton rowOneDay4;
    private final ToggleButton rowOneDay5;
    private final ToggleButton rowOneDay6;
    private final ToggleButton rowOneDay7;
    private final ToggleButton rowTwoDay1;
    private final ToggleButton rowTwoDay2;
    private final ToggleButton rowTwoDay3;
    private final ToggleButton rowTwoDay4;
    private final ToggleButton rowTwoDay5;
    private final ToggleButton rowTwoDay6;
    private final ToggleButton rowTwoDay7;
    private final View divider1;
    private final View divider2;
    private final View divider3;
    private final View divider4;
    private final View divider5;
    private final View divider6;
    private final View divider7;
    private final RadioButton dailyButton;
    private final RadioButton weeklyButton;
    private final TextView dateDisplay;
    private final RadioGroup selectorGroup;
    private final Activity activity;
    private final Context context;
    /**
     * Day of year of the date last passed to setDate. It stays -1 until then, which makes setDate
     * do a full relabel.
     */
    private int todayDayOfYear;
    /**
     * Selected column in Calendar.DAY_OF_WEEK numbering (1 Sunday, 2 Monday through 7 Saturday),
     * or -1 when no day is selected, as in weekly mode.
     */
    private int selectedDay;
    /**
     * Calendar.DAY_OF_WEEK of the date given to setDate. onSelectorChanged selects this column
     * when daily is chosen in week 1.
     */
    private int todayWeekday;
    /**
     * Shown row: 1 for the week starting at firstMonday, 2 for the following week. The move
     * methods keep it within 1..2.
     */
    private int weekNumber;
    /**
     * Monday of the week holding the date given to setDate. It is null until then, which makes
     * updateDateDisplay blank the label.
     */
    private Date firstMonday;
    /**
     * When true, the next onSelectorChanged call skips its work, and that call always sets it back
     * to false. It is set just before code checks a radio button itself.
     */
    private boolean ignoreCheck = false;
    private DateSelectorListener listener;

    /**
     * Both rows use the same cell ids, so each row's cells are looked up inside that row rather
     * than from root. Starts with no day selected, week 1 and no date.
     */
    public DateSelector(Context context, Activity activity, View root) {
        this.context = context;
        this.activity = activity;
        this.rowOne = root.findViewById(R.id.ll_dias_selector_1);
        this.rowTwo = root.findViewById(R.id.ll_dias_selector_2);
        this.todayDayOfYear = -1;
        this.rowOneDay1 = this.rowOne.findViewById(R.id.tb_nro_dia_1);
        this.rowOneDay2 = this.rowOne.findViewById(R.id.tb_nro_dia_2);
        this.rowOneDay3 = this.rowOne.findViewById(R.id.tb_nro_dia_3);
        this.rowOneDay4 = this.rowOne.findViewById(R.id.tb_nro_dia_4);
        this.rowOneDay5 = this.rowOne.findViewById(R.id.tb_nro_dia_5);
        this.rowOneDay6 = this.rowOne.findViewById(R.id.tb_nro_dia_6);
        this.rowOneDay7 = this.rowOne.findViewById(R.id.tb_nro_dia_7);
        this.rowTwoDay1 = this.rowTwo.findViewById(R.id.tb_nro_dia_1);
        this.rowTwoDay2 = this.rowTwo.findViewById(R.id.tb_nro_dia_2);
        this.rowTwoDay3 = this.rowTwo.findViewById(R.id.tb_nro_dia_3);
        this.rowTwoDay4 = this.rowTwo.findViewById(R.id.tb_nro_dia_4);
        this.rowTwoDay5 = this.rowTwo.findViewById(R.id.tb_nro_dia_5);
        this.rowTwoDay6 = this.rowTwo.findViewById(R.id.tb_nro_dia_6);
        this.rowTwoDay7 = this.rowTwo.findViewById(R.id.tb_nro_dia_7);
        this.divider1 = root.findViewById(R.id.v_1);
        this.divider2 = root.findViewById(R.id.v_2);
        this.divider3 = root.findViewById(R.id.v_3);
        this.divider4 = root.findViewById(R.id.v_4);
        this.divider5 = root.findViewById(R.id.v_5);
        this.divider6 = root.findViewById(R.id.v_6);
        this.divider7 = root.findViewById(R.id.v_7);
        this.dailyButton = root.findViewById(R.id.btn_daily);
        this.weeklyButton = root.findViewById(R.id.btn_weekly);
        this.dateDisplay = root.findViewById(R.id.tv_fecha_display);
        this.selectorGroup = root.findViewById(R.id.rg_selector);
        this.selectedDay = -1;
        this.weekNumber = 1;
    }

    /**
     * Relabels all 14 cells from firstMonday. Every posted lambda shares one Calendar, and
     * updateCell advances it by a day. Cells must therefore run in posting order: week 1 Monday
     * through week 2 Sunday. Requires firstMonday to be set.
     */
    private void refreshAllCells() {
        // The current-day drawable and colors are loaded once and shared by all fourteen posted
        // updates.
        Drawable currentBg = ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_current);
        ColorStateList currentFg = ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_current);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.firstMonday);
        for (int week = 1; week <= 2; ++week) {
            for (int weekday = 1; weekday <= 7; ++weekday) {
                int finalWeekday = weekday;
                int finalWeek = week;
                this.activity.runOnUiThread(() ->
                        this.updateCell(finalWeekday, finalWeek, calendar, currentBg, currentFg)
                );
            }
        }
    }

    /**
     * Attaches a click listener to the view getSeparator returns for each of the seven columns.
     * The column is computed outside the lambda, so each listener keeps its own value. A click
     * passes only the column, so onDayClicked applies it to the row of the current weekNumber.
     */
    private void bindDayClicks() {
        for (int weekday = 1; weekday <= 7; ++weekday) {
            int columnIndex = this.mapWeekdayToColumn(weekday);
            this.getSeparator(columnIndex).setOnClickListener(v -> this.onDayClicked(columnIndex, v));
        }
    }

    /**
     * Runs when the bounce after a refused forward day step finishes.
     */
    private void notifyNextEnd() {
        if (listener != null) {
            listener.onBounceEnd();
        }
    }

    /**
     * All four boundary callbacks report onBounceEnd.
     */
    private void notifyNextWeekEnd() {
        if (listener != null) {
            listener.onBounceEnd();
        }
    }

    private void notifyPrevEnd() {
        if (listener != null) {
            listener.onBounceEnd();
        }
    }

    private void notifyPrevWeekEnd() {
        if (listener != null) {
            listener.onBounceEnd();
        }
    }

    /**
     * Gives a weekday cell the normal background and text color. Columns 1 and 7 get the weekend
     * pair instead.
     */
    private void setNormalCellStyle(int week, int column) {
        this.getCellButton(week, column).setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_normal));
        this.getCellButton(week, column).setTextColor(ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_normal));
    }

    /**
     * Puts the calendar's day of month on the cell for both toggle states, styles it as today,
     * weekday or weekend, unchecks it, and then moves the shared calendar one day on. The next
     * posted update therefore sees the following date.
     */
    private void updateCell(int weekday, int week, Calendar calendar, Drawable currentBg, ColorStateList currentFg) {
        int columnIndex = this.mapWeekdayToColumn(weekday);
        this.getCellButton(week, columnIndex).setTextOff(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        this.getCellButton(week, columnIndex).setTextOn(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Only the day of year is compared. Example: if today is day 10 of the year, the cell
        // whose date is day 10 gets currentBg and currentFg, and every other cell gets its
        // column-based style.
        if (calendar.get(Calendar.DAY_OF_YEAR) != this.todayDayOfYear) {
            // Columns 1 (Sunday) and 7 (Saturday) take the weekend style; all other columns take
            // the normal one.
            if (columnIndex != 1 && columnIndex != 7) {
                this.activity.runOnUiThread(() -> this.setNormalCellStyle(week, columnIndex));
            } else {
                this.activity.runOnUiThread(() -> this.setWeekendCellStyle(week, columnIndex));
            }
        } else {
            this.getCellButton(week, columnIndex).setBackgroundDrawable(currentBg);
            this.getCellButton(week, columnIndex).setTextColor(currentFg);
        }
        // After a full relabel no cell is checked. selectedDay itself is not changed here.
        this.getCellButton(week, columnIndex).setChecked(false);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
    }

    private void setWeekendCellStyle(int week, int column) {
        this.getCellButton(week, column).setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_weekend));
        this.getCellButton(week, column).setTextColor(ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_weekend));
    }

    /**
     * Requires listener to be set. Clicking the selected column does nothing. The direction
     * follows the shown order, Monday to Sunday: Sunday, column 1, is shown last.
     */
    private void onDayClicked(int columnIndex, View v) {
        if (columnIndex == this.selectedDay) return;
        // Ranks columns Monday first, because (column + 5) % 7 maps Monday (2) to 0 and Sunday (1)
        // to 6. Example: Saturday (7, rank 5) to Sunday (1, rank 6) counts as forward, and so does
        // Monday (rank 0) to Sunday.
        boolean forward = (this.selectedDay + 5) % 7 < (columnIndex + 5) % 7;
        this.getCellButton(this.weekNumber, this.selectedDay).setChecked(false);
        this.getCellButton(this.weekNumber, columnIndex).setChecked(true);
        this.selectedDay = columnIndex;
        // This is tested before the radio is switched. In daily mode the listener hears a day
        // move; in weekly mode it hears that daily view was chosen.
        if (this.isDailyChecked()) {
            this.listener.onDayMoved(forward);
        } else {
            this.listener.onDailySelected();
        }
        if (this.isWeeklyChecked()) {
            // Makes the onSelectorChanged call that checking daily triggers skip its own day
            // choice and listener call. That call then clears the flag.
            this.ignoreCheck = true;
            this.dailyButton.setChecked(true);
        }
        this.updateDateDisplay();
    }

    /**
     * On daily it picks a day, notifies the listener and relabels. On weekly it unchecks the
     * selected day, sets selectedDay to -1, notifies and relabels. Either branch is skipped while
     * ignoreCheck is set.
     */
    private void onSelectorChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_daily) {
            if (!ignoreCheck) {
                // In week 1, today's column is chosen unless it is already selected; otherwise
                // Monday (column 2) is chosen. Example: with today Thursday (5), week 1 and no day
                // selected (-1), column 5 is checked; in week 2, column 2 is checked.
                if (weekNumber == 1 && todayWeekday != selectedDay) {
                    this.getDayButton(this.selectedDay).setChecked(false);
                    this.getDayButton(this.todayWeekday).setChecked(true);
                    this.selectedDay = this.todayWeekday;
                } else {
                    this.selectedDay = 2;
                    this.getDayButton(2).setChecked(true);
                }
                if (listener != null) {
                    listener.onDailySelected();
                }
                this.updateDateDisplay();
            }
        } else if (checkedId == R.id.btn_weekly) {
            if (!ignoreCheck) {
                this.getDayButton(this.selectedDay).setChecked(false);
                this.selectedDay = -1;
                if (listener != null) {
                    listener.onWeeklySelected();
                }
                this.updateDateDisplay();
            }
        }
        // Cleared on every call, so setting the flag once suppresses exactly one change.
        this.ignoreCheck = false;
    }

    /**
     * Rebuilds the label from firstMonday, weekNumber and selectedDay each time. A fresh Calendar
     * is used, so every posted label task owns its date.
     */
    private void updateDateDisplay() {
        if (this.firstMonday == null) {
            this.dateDisplay.setText("");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.firstMonday);
        if (this.isWeeklyChecked()) {
            // Weekly mode labels the Monday of the shown week.
            calendar.add(Calendar.WEEK_OF_YEAR, this.weekNumber - 1);
            this.activity.runOnUiThread(() -> this.showWeekLabel(calendar));
        } else {
            // Sunday (column 1) is the last day of the Monday-based week
            int daysOffset = this.selectedDay == 1
                    ? 6
                    : this.selectedDay - 2;
            // Example: Wednesday (column 4) gives offset 2. In week 2 the label date is then
            // firstMonday plus 2 days plus 1 week, 9 days in all.
            calendar.add(Calendar.DAY_OF_YEAR, daysOffset);
            calendar.add(Calendar.WEEK_OF_YEAR, this.weekNumber - 1);
            this.activity.runOnUiThread(() -> this.showDayLabel(calendar));
        }
    }

    /**
     * Used when the week start is unchanged. It relabels every cell directly, without posting. It
     * restyles only two cells: the cell of the old today, back to its weekday or weekend look, and
     * the cell of the new today. Checked states are left alone. oldDayOfYear is the value
     * todayDayOfYear held before setDate replaced it.
     */
    private void refreshCellsFrom(int oldDayOfYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.firstMonday);
        Drawable currentBg = ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_current);
        ColorStateList currentFg = ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_current);
        for (int week = 1; week <= 2; ++week) {
            for (int weekday = 1; weekday <= 7; ++weekday) {
                int columnIndex = this.mapWeekdayToColumn(weekday);
                this.getCellButton(week, columnIndex).setTextOff(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                this.getCellButton(week, columnIndex).setTextOn(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                if (calendar.get(Calendar.DAY_OF_YEAR) != this.todayDayOfYear) {
                    // Cells that are neither the old nor the new today keep the style they already
                    // have.
                    if (calendar.get(Calendar.DAY_OF_YEAR) == oldDayOfYear) {
                        if (columnIndex != 1 && columnIndex != 7) {
                            this.getCellButton(week, columnIndex).setBackgroundDrawable(
                                    ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_normal)
                            );
                            this.getCellButton(week, columnIndex).setTextColor(
                                    ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_normal)
                            );
                        } else {
                            this.getCellButton(week, columnIndex).setBackgroundDrawable(
                                    ContextCompat.getDrawable(this.context, R.drawable.button_date_header_background_weekend)
                            );
                            this.getCellButton(week, columnIndex).setTextColor(
                                    ContextCompat.getColorStateList(this.context, R.color.button_date_header_text_weekend)
                            );
                        }
                    }
                } else {
                    this.getCellButton(week, columnIndex).setBackgroundDrawable(currentBg);
                    this.getCellButton(week, columnIndex).setTextColor(currentFg);
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }

    /**
     * True only when both dates are non-null and share year and day of year in the default time
     * zone. A null on either side gives false, so the first setDate always takes the full refresh.
     */
    private boolean isSameDay(Date date1, Date date2) {
        boolean same = false;
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            same = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }
        return same;
    }

    // Columns follow Calendar.DAY_OF_WEEK; Sunday (1) is the last button of a row
    private ToggleButton getCellButton(int week, int column) {
        // Any week or column outside 1..7, such as column -1 when no day is selected, resolves to
        // the first row's first button.
        switch (week) {
            case 1:
                switch (column) {
                    case 1:
                        return rowOneDay7;
                    case 2:
                        return rowOneDay1;
                    case 3:
                        return rowOneDay2;
                    case 4:
                        return rowOneDay3;
                    case 5:
                        return rowOneDay4;
                    case 6:
                        return rowOneDay5;
                    case 7:
                        return rowOneDay6;
                    default:
                        return rowOneDay1;
                }
            case 2:
                switch (column) {
                    case 1:
                        return rowTwoDay7;
                    case 2:
                        return rowTwoDay1;
                    case 3:
                        return rowTwoDay2;
                    case 4:
                        return rowTwoDay3;
                    case 5:
                        return rowTwoDay4;
                    case 6:
                        return rowTwoDay5;
                    case 7:
                        return rowTwoDay6;
                    default:
                        return rowOneDay1;
                }
            default:
                return rowOneDay1;
        }
    }

    /**
     * Uses the same column order as getCellButton: column 1 (Sunday) is the seventh view and
     * column 2 (Monday) the first. Other values fall back to the first view.
     */
    private View getSeparator(int column) {
        switch (column) {
            case 1:
                return this.divider7;
            case 2:
                return this.divider1;
            case 3:
                return this.divider2;
            case 4:
                return this.divider3;
            case 5:
                return this.divider4;
            case 6:
                return this.divider5;
            case 7:
                return this.divider6;
            default:
                return this.divider1;
        }
    }

    /**
     * Inside a week it steps through nextDayIndex, so Saturday (7) goes to Sunday (1), the last
     * day shown. From Sunday of week 1 it moves to Monday (2) of week 2 and slides row two in.
     * From Sunday of week 2 it stays put, reports the boundary and bounces row two.
     */
    public void selectNextDay() {
        int previousDay = selectedDay;
        int previousWeek = weekNumber;
        boolean moved;
        if (selectedDay != 1) {
            this.selectedDay = this.nextDayIndex(this.selectedDay);
            moved = true;
        } else if (weekNumber < 2) {
            this.weekNumber += 1;
            this.selectedDay = 2;
            moved = true;
        } else {
            moved = false;
        }
        if (moved) {
            if (this.weekNumber != previousWeek) {
                SlideAnimations.slideInFromRightShow(this.rowTwo, this::onDayStepExpand);
                SlideAnimations.slideLeftHide(this.rowOne);
            }
            // Unchecks the position saved before the move, so a week change clears the cell in the
            // old row.
            this.getCellButton(previousWeek, previousDay).setChecked(false);
            this.getCellButton(this.weekNumber, this.selectedDay).setChecked(true);
            if (this.listener != null) {
                this.listener.onDayMoved(true);
            }
            this.updateDateDisplay();
        } else {
            if (this.listener != null) {
                this.listener.onBoundaryReached();
            }
            SlideAnimations.bounceLeft(this.rowTwo, this::notifyNextEnd);
        }
    }

    /**
     * Moves from week 1 to week 2, or bounces row two when already in week 2. selectedDay keeps
     * its column, so in daily mode the label shows the same weekday one week later.
     */
    public void selectNextWeek() {
        if (this.weekNumber < 2) {
            this.weekNumber += 1;
            SlideAnimations.slideInFromRightShow(this.rowTwo, this::onWeekStepExpand);
            SlideAnimations.slideLeftHide(this.rowOne);
            if (this.listener != null) {
                this.listener.onWeekMoved(true);
            }
            this.updateDateDisplay();
        } else {
            if (this.listener != null) {
                this.listener.onBoundaryReached();
            }
            SlideAnimations.bounceLeft(this.rowTwo, this::notifyNextWeekEnd);
        }
    }

    /**
     * Mirrors selectNextDay. previousDayIndex turns Sunday (1) into Saturday (7). From Monday (2)
     * of week 2 it goes to Sunday (1) of week 1 and slides row one back in. From Monday of week 1
     * it bounces row one.
     */
    public void selectPreviousDay() {
        int previousDay = selectedDay;
        int previousWeek = weekNumber;
        boolean moved;
        if (selectedDay != 2) {
            this.selectedDay = this.previousDayIndex(this.selectedDay);
            moved = true;
        } else if (weekNumber > 1) {
            this.weekNumber -= 1;
            this.selectedDay = 1;
            moved = true;
        } else {
            moved = false;
        }
        if (moved) {
            if (this.weekNumber != previousWeek) {
                SlideAnimations.slideRightHide(this.rowTwo);
                SlideAnimations.slideInFromLeftShow(this.rowOne, this::onDayStepCollapse);
            }
            this.getCellButton(previousWeek, previousDay).setChecked(false);
            this.getCellButton(this.weekNumber, this.selectedDay).setChecked(true);
            if (this.listener != null) {
                this.listener.onDayMoved(false);
            }
            this.updateDateDisplay();
        } else {
            if (this.listener != null) {
                this.listener.onBoundaryReached();
            }
            SlideAnimations.bounceRight(this.rowOne, this::notifyPrevEnd);
        }
    }

    /**
     * Moves from week 2 back to week 1, or bounces row one when already in week 1.
     */
    public void selectPreviousWeek() {
        if (this.weekNumber > 1) {
            this.weekNumber -= 1;
            SlideAnimations.slideRightHide(this.rowTwo);
            SlideAnimations.slideInFromLeftShow(this.rowOne, this::onWeekStepCollapse);
            if (this.listener != null) {
                this.listener.onWeekMoved(false);
            }
            this.updateDateDisplay();
        } else {
            if (this.listener != null) {
                this.listener.onBoundaryReached();
            }
            SlideAnimations.bounceRight(this.rowOne, this::notifyPrevWeekEnd);
        }
    }

    /**
     * Switches to weekly mode from code. It clears the day, checks weekly and notifies the
     * listener directly, while ignoreCheck keeps onSelectorChanged from repeating those steps.
     */
    public void selectWeekly() {
        this.getDayButton(this.selectedDay).setChecked(false);
        this.selectedDay = -1;
        // An already checked radio fires no callback to clear the flag.
        this.ignoreCheck = !this.isWeeklyChecked();
        // When weekly was unchecked, this fires onSelectorChanged, which skips its work and clears
        // the flag. A flag set here with no callback would swallow the next radio change.
        this.weeklyButton.setChecked(true);
        if (this.listener != null) {
            this.listener.onWeeklySelected();
        }
        this.updateDateDisplay();
    }

    /**
     * Weekly is checked before the group listener is attached, so this first check fires no
     * onSelectorChanged. If setDate has not run yet, updateDateDisplay blanks the label.
     */
    public void initialize() {
        this.weeklyButton.setChecked(true);
        this.selectorGroup.setOnCheckedChangeListener(this::onSelectorChanged);
        this.updateDateDisplay();
        this.bindDayClicks();
    }

    /**
     * Records today's day of year and weekday, moves the calendar back to that week's Monday,
     * updates the label and relabels the cells.
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int oldDayOfYear = this.todayDayOfYear;
        this.todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        this.todayWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Move back to the Monday of the current week
        int daysToSubtract = (this.toMondayBasedIndex(calendar.get(Calendar.DAY_OF_WEEK)) - 1)
                * -1;
        calendar.add(Calendar.DAY_OF_YEAR, daysToSubtract);
        // Compared before firstMonday is overwritten, to tell whether the shown two weeks still
        // start on the same Monday.
        boolean isSame = this.isSameDay(this.firstMonday, calendar.getTime());
        this.firstMonday = calendar.getTime();
        this.updateDateDisplay();
        // A partial restyle happens only when an earlier date exists and the Monday is unchanged.
        // The first call (oldDayOfYear -1) or a new week relabels and restyles all fourteen cells.
        if (oldDayOfYear >= 0 && isSame) {
            this.refreshCellsFrom(oldDayOfYear);
        } else {
            this.refreshAllCells();
        }
    }

    /**
     * Posted from updateDateDisplay in weekly mode with the Monday of the shown week.
     */
    private void showWeekLabel(Calendar calendar) {
        this.dateDisplay.setText(SpanishFormatter.formatWeekOfMonth(calendar.getTime()));
    }

    private void showDayLabel(Calendar calendar) {
        this.dateDisplay.setText(SpanishFormatter.formatLongDate(calendar.getTime()));
    }

    /**
     * Completion callbacks passed to the slide animations. They have empty bodies, so a finished
     * slide triggers nothing further.
     */
    private void onDayStepExpand() {
    }

    private void onWeekStepExpand() {
    }

    private void onDayStepCollapse() {
    }

    private void onWeekStepCollapse() {}

    // Maps a Monday-based weekday (1..7) to its Calendar.DAY_OF_WEEK column
    private int mapWeekdayToColumn(int weekday) {
        switch (weekday) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 1;
            // Values outside 1..7 give 0, which matches no case in getCellButton or getSeparator,
            // so those lookups fall to their defaults.
            default:
                return 0;
        }
    }

    /**
     * Inverse of mapWeekdayToColumn: turns Calendar.DAY_OF_WEEK into 1 (Monday) through 7
     * (Sunday). Anything else gives 0.
     */
    private int toMondayBasedIndex(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return 7;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    private int nextDayIndex(int current) {
        // Wraps from 7 (Saturday) to 1 (Sunday).
        return ++current > 7 ? 1 : current;
    }

    private int previousDayIndex(int current) {
        // Wraps from 1 (Sunday) to 7 (Saturday).
        return --current < 1 ? 7 : current;
    }

    /**
     * Cell of the given column in the row of the current weekNumber.
     */
    private ToggleButton getDayButton(int column) {
        return this.getCellButton(this.weekNumber, column);
    }

    public boolean isDailyChecked() {
        return this.dailyButton.isChecked();
    }

    public boolean isWeeklyChecked() {
        return this.weeklyButton.isChecked();
    }

    public void setListener(DateSelectorListener listener) {
        this.listener = listener;
    }

    public int getSelectedDay() {
        return this.selectedDay;
    }

    public int getWeekNumber() {
        return this.weekNumber;
    }

    /**
     * onBoundaryReached is sent before a bounce starts and onBounceEnd after it ends. onDayMoved
     * and onWeekMoved pass true for forward moves.
     */
    public interface DateSelectorListener {
        void onBounceEnd();

        void onWeeklySelected();

        void onDailySelected();

        void onDayMoved(boolean forward);

        void onBoundaryReached();

        void onWeekMoved(boolean forward);
    }
}
