/*
 * Drives the two-week calendar header of the class schedule inside a Robolectric activity and
 * checks the days it shows, its label text and the callbacks it sends its listener. The test
 * inflates the schedule layout, wraps its header view in a DateSelector and sets a fixed Sunday.
 * It then steps day by day and week by week and records every callback as a short tag in events,
 * so the order of boundary and move notifications can be asserted. Every read of a view follows
 * AppDriver.idle().
 */
package ui.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlenia.yosoyubb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class DateSelectorTest {

    /**
     * Listener callbacks in arrival order, as tags such as "day+", "week-" or "boundary". It is
     * cleared before each step whose events are checked, so tags from earlier steps don't shift
     * the indexes.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Joins the off-state text of the seven day toggles of one week row, in id order 1..7, with
     * single spaces, for example "4 5 6 7 8 9 10". The off text is read because it does not depend
     * on which toggle is checked. trim() drops the trailing space.
     */
    private static String days(View row) {
        int[] ids = {R.id.tb_nro_dia_1, R.id.tb_nro_dia_2, R.id.tb_nro_dia_3, R.id.tb_nro_dia_4,
                R.id.tb_nro_dia_5, R.id.tb_nro_dia_6, R.id.tb_nro_dia_7};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(((ToggleButton) row.findViewById(id)).getTextOff()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void weeksStartOnMondayAndDaysStepWithinTheTwoShownWeeks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(activity).inflate(R.layout.agenda_fragment_horario_clases, null);
        activity.setContentView(root);
        DateSelector header = new DateSelector(activity, activity, root.findViewById(R.id.header_calendario));
        header.initialize();
        header.setListener(new DateSelector.DateSelectorListener() {
            public void onBounceEnd() { events.add("end"); }
            public void onWeeklySelected() { events.add("weekly"); }
            public void onDailySelected() { events.add("daily"); }
            public void onDayMoved(boolean forward) { events.add(forward ? "day+" : "day-"); }
            public void onBoundaryReached() { events.add("boundary"); }
            public void onWeekMoved(boolean forward) { events.add(forward ? "week+" : "week-"); }
        });
        TextView label = root.findViewById(R.id.tv_fecha_display);

        // Today is Sunday 10 March 2024: the first row is Monday 4 .. Sunday 10.
        header.setDate(new GregorianCalendar(2024, Calendar.MARCH, 10).getTime());
        AppDriver.idle();
        assertEquals("4 5 6 7 8 9 10", days(root.findViewById(R.id.ll_dias_selector_1)));
        assertEquals("11 12 13 14 15 16 17", days(root.findViewById(R.id.ll_dias_selector_2)));
        // March 2024 begins on a Friday, so Monday 26 February to Sunday 3 March is its first week
        // and the shown row 4..10 is its second.
        assertEquals("2da semana de Marzo del 2024", label.getText().toString());

        // Daily mode opens on today; Sunday is the end of row 1, so the next day is Monday of week 2.
        root.findViewById(R.id.btn_daily).performClick();
        AppDriver.idle();
        assertEquals("Domingo, 10 de Marzo del 2024", label.getText().toString());
        header.selectNextDay();
        AppDriver.idle();
        // getWeekNumber counts the shown rows, so 2 is the lower row 11..17; getSelectedDay gives
        // a Calendar day constant.
        assertEquals(2, header.getWeekNumber());
        assertEquals(Calendar.MONDAY, header.getSelectedDay());
        assertEquals("Lunes, 11 de Marzo del 2024", label.getText().toString());
        header.selectPreviousDay();
        AppDriver.idle();
        assertEquals("Domingo, 10 de Marzo del 2024", label.getText().toString());

        // Monday of week 1 and Sunday of week 2 are the ends.
        for (int i = 0; i < 6; i++) {
            header.selectPreviousDay();
        }
        // Cleared so that the tag from the next press, one past the first day, is events.get(0).
        events.clear();
        header.selectPreviousDay();
        AppDriver.idle();
        // The date stays on Monday 4: a step back from the first shown day only reports
        // "boundary".
        assertEquals("Lunes, 4 de Marzo del 2024", label.getText().toString());
        assertEquals("boundary", events.get(0));
        // Thirteen steps forward from Monday 4 reach Sunday 17, the last shown day, so the press
        // after the loop goes past the end and the label stays on 17.
        for (int i = 0; i < 13; i++) {
            header.selectNextDay();
        }
        header.selectNextDay();
        AppDriver.idle();
        assertEquals("Domingo, 17 de Marzo del 2024", label.getText().toString());

        header.selectWeekly();
        AppDriver.idle();
        assertEquals(-1, header.getSelectedDay());
        // Weekly mode clears the selected day to -1, and the label names the week of the current
        // day: 11..17 is the third week of March.
        assertEquals("3ra semana de Marzo del 2024", label.getText().toString());
        events.clear();
        // From the lower row, the next week is past the end and gives "boundary". The first
        // previous moves to the upper row ("week-"), and the second finds no earlier row
        // ("boundary").
        header.selectNextWeek();
        header.selectPreviousWeek();
        header.selectPreviousWeek();
        AppDriver.idle();
        assertEquals(List.of("boundary", "week-", "boundary"), events.subList(0, 3));
        assertEquals("2da semana de Marzo del 2024", label.getText().toString());

        // Weekly again while weekly: the next switch to daily still selects a day.
        header.selectWeekly();
        events.clear();
        root.findViewById(R.id.btn_daily).performClick();
        AppDriver.idle();
        // Exactly one tag: the switch reports "daily" with no day, week or boundary event.
        assertEquals(List.of("daily"), events);
    }
}
