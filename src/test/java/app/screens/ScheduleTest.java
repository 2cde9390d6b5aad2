/*
 * Drives the schedule tab through MainActivity after a login and checks which child page the
 * screen shows. In these tests Screens.awaitChild waits for a page by number: 0 holds the content,
 * 1 the empty-list message and 2 the page with no_internet_bt. The second test depends on its
 * order of calls. Screens.outage must be set before the tab first loads, and Screens.restore must
 * run before the retry click.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.academic.Screens;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void horarioTabListsSubjectsAndOpensATimetable() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.tab(main, R.id.navigation_horario);
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof SubjectsFragment);
        String list = Screens.texts(main);
        assertTrue(list, list.contains("Cálculo II") && list.contains("Taller de Software"));

        // Tapping row 0 opens that subject's timetable. The assertions then expect the subject
        // name and two weekdays, each with its time range and room.
        Screens.tapRow(main.findViewById(R.id.lv_asignaturas), 0);
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof ScheduleSubjectsFragment);
        String timetable = Screens.texts(main);
        assertTrue(timetable, timetable.contains("Cálculo II") && timetable.contains("Lunes")
                && timetable.contains("08:10 - 09:30") && timetable.contains("AA-101")
                && timetable.contains("Miércoles") && timetable.contains("LAB-2"));
    }

    @Test
    public void emptyAndFailedLoadsShowTheirPagesAndRetryOrNewParamsReload() throws Exception {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        // The outage on the subject endpoint makes the tab's first load fail, so the screen lands
        // on page 2, the one with the retry button.
        Screens.outage("/horario/get_asignaturas/");
        Screens.tab(main, R.id.navigation_horario);
        Screens.awaitChild(main, 2);

        // restore has to come before the click, or the retry would fail again and stay on page 2.
        Screens.restore();
        main.findViewById(R.id.no_internet_bt).performClick();
        Screens.awaitChild(main, 0);
        assertTrue(Screens.texts(main).contains("Cálculo II"));

        // Changing the period reloads the list without tapping the tab again. The 2025 second term
        // has no subjects, so the screen shows page 1, whose only text apart from surrounding
        // whitespace is the empty-list string.
        Screens.changePeriod(main, 2025, 2);
        Screens.awaitChild(main, 1);
        assertEquals(main.getString(R.string.horario_vista_asignaturas_empty_list), Screens.texts(main).trim());

        // Moving to the 2026 first term reloads again, and the list must hold only that period's
        // subjects, so a leftover list from the earlier load fails the check.
        Screens.changePeriod(main, 2026, 1);
        Screens.awaitChild(main, 0);
        String list = Screens.texts(main);
        assertTrue(list, list.contains("Física I") && !list.contains("Cálculo II"));
    }
}
