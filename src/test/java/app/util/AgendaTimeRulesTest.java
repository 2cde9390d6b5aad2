/*
 * Checks SpanishFormatter's long-date and week-of-month labels, and TimeOfDay's conversion between
 * HH:mm text and seconds since midnight. It also checks TimeOfDay's interval overlap test. Weeks
 * run Monday to Sunday and are numbered with Spanish ordinal suffixes.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgendaTimeRulesTest {

    @Test
    public void spanishDateLabels() {
        assertEquals("Lunes, 4 de Marzo del 2024",
                SpanishFormatter.formatLongDate(new GregorianCalendar(2024, Calendar.MARCH, 4).getTime()));
        assertEquals("Miércoles, 1 de Enero del 2025",
                SpanishFormatter.formatLongDate(new GregorianCalendar(2025, Calendar.JANUARY, 1).getTime()));
        assertEquals("1ra semana de Junio del 2026",
                SpanishFormatter.formatWeekOfMonth(new GregorianCalendar(2026, Calendar.JUNE, 1).getTime()));
        // June 1, 2026 is a Monday, so June 29 opens the fifth Monday-started week of that month.
        assertEquals("5ta semana de Junio del 2026",
                SpanishFormatter.formatWeekOfMonth(new GregorianCalendar(2026, Calendar.JUNE, 29).getTime()));
        // A Sunday belongs to the week that started on the Monday before it.
        assertEquals("2da semana de Marzo del 2024",
                SpanishFormatter.formatWeekOfMonth(new GregorianCalendar(2024, Calendar.MARCH, 10).getTime()));
    }

    @Test
    public void timesOfDayAndOverlaps() {
        // 08:10 is 8*3600 + 10*60 = 29400 seconds.
        assertEquals(8 * 3600 + 10 * 60, TimeOfDay.parseTime("08:10"));
        // Text that includes a seconds part gives 0, the same value as midnight.
        assertEquals(0, TimeOfDay.parseTime("08:10:00"));
        // A one-digit hour is accepted and formats back with a leading zero.
        assertEquals("08:10", TimeOfDay.formatTime(TimeOfDay.parseTime("8:10")));
        assertEquals("20:00", TimeOfDay.formatTime(TimeOfDay.hoursMinutesToSeconds(20, 0)));

        int eight = TimeOfDay.hoursMinutesToSeconds(8, 0);
        int nine = TimeOfDay.hoursMinutesToSeconds(9, 0);
        int ten = TimeOfDay.hoursMinutesToSeconds(10, 0);
        // Nested or equal intervals overlap, but intervals that only share an endpoint (8–9 and
        // 9–10) do not.
        assertTrue(TimeOfDay.intervalsOverlap(eight, ten, nine, ten));
        assertTrue(TimeOfDay.intervalsOverlap(eight, nine, eight, nine));
        assertTrue(TimeOfDay.intervalsOverlap(eight, ten, eight + 60, nine));
        assertFalse(TimeOfDay.intervalsOverlap(eight, nine, nine, ten));
        // An interval whose start comes after its end overlaps nothing here.
        assertFalse(TimeOfDay.intervalsOverlap(nine, eight, eight, ten));
    }
}
