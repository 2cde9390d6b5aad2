/*
 * Robolectric tests that log in through AppDriver, open the agenda from the More menu, and check
 * what it draws by tapping the week and day panels and reading the detail card. tapAt turns a
 * column and a time into a touch point using the geometry the grid uses. So a tap at an event's
 * time shows that event's detail, and a tap at an empty slot leaves the card hidden. Screens and
 * StubBackend set up the answers, outages and periods each test sees.
 */
package agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SpanishFormatter;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.academic.Screens;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * Position of the agenda entry in the More menu list.
     */
    private static final int AGENDA_ROW = 4;
    /**
     * The current week's Monday, computed once when the class loads; the weeks and days shown are
     * checked relative to it.
     */
    private static final LocalDate MONDAY = LocalDate.now().with(DayOfWeek.MONDAY);

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    private static Date date(LocalDate day) {
        // Midnight of the day in the system zone, which is the form SpanishFormatter takes for the
        // header texts.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the middle of a box drawn in a grid column (0 = first) at this time of day. */
    private static void tapAt(MainActivity main, int scrollId, int column, int columns, int hour, int minute) {
        View scroll = main.findViewById(scrollId);
        View grid = ((ViewGroup) scroll.findViewById(R.id.view_rect)).getChildAt(0);
        float density = main.getResources().getDisplayMetrics().density;
        // The test assumes the panels use a 44 dp margin, a 10 dp inset and a span from 8:00 to
        // 20:00; if those change, every tap lands elsewhere.
        float margin = 44 * density;
        float inset = 10 * density;
        float width = (grid.getWidth() - margin) / columns;
        // Worked example: 8:50 is 0.833 h after 8:00, so y is the inset plus 0.069 of the height
        // between the insets.
        float y = inset + (hour + minute / 60f - 8) / 12f * (grid.getHeight() - 2 * inset);
        // The touch goes to the middle of the column, clear of the separators.
        float x = margin + width * (column + 0.5f);
        Screens.touch(scroll, x, y, x, y);
    }

    private static void swipeLeft(MainActivity main, int scrollId) {
        // A drag from x 280 to x 60 at the same height, which the panels take as moving forward
        // one week or day.
        Screens.touch(main.findViewById(scrollId), 280, 300, 60, 300);
    }

    private static String detail(MainActivity main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_detail_container).getVisibility());
        // Detail lines are joined with '|' so a whole card compares as one string; the assertion
        // first requires the card to be visible.
        return text(main, R.id.tv_tipo) + ": " + text(main, R.id.tv_detail).replace('\n', '|');
    }

    @Test
    public void agendaDrawsTheWeekMovesByWeekAndDayAndShowsDetails() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, AGENDA_ROW);
        Screens.awaitChild(main, 0);
        // The agenda opens on the current week.
        assertEquals(SpanishFormatter.formatWeekOfMonth(date(MONDAY)), text(main, R.id.tv_fecha_display));

        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertEquals("Horario: Cálculo II|Cátedra|AA-101|08:10 - 09:30", detail(main));

        swipeLeft(main, R.id.sv_semanal);
        assertEquals(SpanishFormatter.formatWeekOfMonth(date(MONDAY.plusWeeks(1))), text(main, R.id.tv_fecha_display));
        // Changing week hides any detail left over from the previous one.
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        tapAt(main, R.id.sv_semanal, 1, 7, 14, 50);
        assertEquals("Horario: Taller de Software|Taller|IC-204|14:10 - 15:30", detail(main));

        // Wednesday of the week shown, as a day
        main.findViewById(R.id.v_3).performClick();
        Screens.settle();
        // After one swipe the week shown starts at Monday plus 7, so its Wednesday is Monday plus
        // 9; a swipe in the day panel then goes to Monday plus 10.
        assertEquals(SpanishFormatter.formatLongDate(date(MONDAY.plusDays(9))), text(main, R.id.tv_fecha_display));
        tapAt(main, R.id.sv_diario, 0, 1, 10, 50);
        assertEquals("Horario: Cálculo II|Ayudantía|LAB-2|10:10 - 11:30", detail(main));

        swipeLeft(main, R.id.sv_diario);
        assertEquals(SpanishFormatter.formatLongDate(date(MONDAY.plusDays(10))), text(main, R.id.tv_fecha_display));
    }

    private static void filter(MainActivity main, int buttonId) {
        main.findViewById(R.id.btn_filter).performClick();
        Screens.settle();
        AppDriver.latestDialog().findViewById(buttonId).performClick();
        Screens.settle();
    }

    @Test
    public void filtersRedrawTheAgendaWithOnlyTheChosenKind() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, AGENDA_ROW);
        Screens.awaitChild(main, 0);

        filter(main, R.id.btn_salud);
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        // With only the health filter the Monday class is gone, so that slot shows no card.
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        tapAt(main, R.id.sv_semanal, 1, 7, 10, 15);
        assertEquals("Salud: Odontología|Carla Núñez|Reservada|10:00 - 10:30", detail(main));

        filter(main, R.id.btn_finanzas);
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        tapAt(main, R.id.sv_semanal, 3, 7, 15, 15);
        assertEquals("Finanzas: Asistente social|Paula Reyes|Beca de alimentación|15:00 - 15:30", detail(main));

        filter(main, R.id.btn_biblioteca);
        tapAt(main, R.id.sv_semanal, 4, 7, 14, 0);
        // The library entry is in the next week, so this week's tap finds nothing until after the
        // swipe.
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        swipeLeft(main, R.id.sv_semanal);
        tapAt(main, R.id.sv_semanal, 4, 7, 14, 0);
        assertEquals("Biblioteca: DEV|Devolución de préstamo||Cálculo de varias variables|Álgebra lineal", detail(main));

        filter(main, R.id.btn_horario);
        // Back on the schedule filter, the library slot is empty again and the class returns.
        tapAt(main, R.id.sv_semanal, 4, 7, 14, 0);
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertTrue(detail(main).startsWith("Horario: Cálculo II"));
    }

    @Test
    public void failedLoadRetryNewParamsAndAnEmptyWeek() throws Exception {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        // The events request fails, so the agenda waits on child 2, whose retry button is pressed
        // once the outage is lifted.
        Screens.outage("/v2/agenda/get_eventos/");
        Screens.more(main, AGENDA_ROW);
        Screens.awaitChild(main, 2);

        Screens.restore();
        main.findViewById(R.id.no_internet_bt).performClick();
        Screens.awaitChild(main, 0);
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertTrue(detail(main).startsWith("Horario: Cálculo II"));

        // Another period has its own schedule: the Monday 8:50 slot is empty and the class now
        // sits on Thursday.
        Screens.changePeriod(main, 2026, 1);
        Screens.awaitChild(main, 0);
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        tapAt(main, R.id.sv_semanal, 3, 7, 12, 20);
        assertEquals("Horario: Física I|Cátedra|FM-10|11:40 - 13:00", detail(main));

        // With the agenda data removed, the week loads empty under every filter.
        StubBackend.data("academic").remove("agenda");
        Screens.changePeriod(main, 2025, 2);
        Screens.awaitChild(main, 0);
        tapAt(main, R.id.sv_semanal, 3, 7, 12, 20);
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
        filter(main, R.id.btn_salud);
        tapAt(main, R.id.sv_semanal, 1, 7, 10, 15);
        assertEquals(View.GONE, main.findViewById(R.id.cl_detail_container).getVisibility());
    }

    @Test
    public void aWeekArrivingBeforeTheFirstLayoutIsDrawnAtItsTimes() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.tab(main, R.id.navigation_more);
        ListView menu = main.findViewById(R.id.lv_menu);
        // Clicks the row through the list's adapter view instead of Screens.more, then waits only
        // for the agenda to show and its loading dialog to close.
        menu.performItemClick(menu.getAdapter().getView(AGENDA_ROW, null, menu), AGENDA_ROW, AGENDA_ROW);
        // The agenda resumes and loads; its answer is handled before the panels' first layout.
        AppDriver.await("the agenda's answer", () -> Screens.shown(main) instanceof AgendaFragment
                && AppDriver.latestDialog("LoadingDialog") == null);
        // Lets the pending layout run, so the tap below checks that events fetched earlier still
        // land at their times.
        Screens.settle();
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertTrue(detail(main).startsWith("Horario: Cálculo II"));
    }

    private static int panelHeight(MainActivity main, int scrollId) {
        return ((ViewGroup) main.findViewById(scrollId).findViewById(R.id.view_rect)).getChildAt(0).getHeight();
    }

    @Test
    public void comingBackToTheAgendaKeepsItsPanelsSize() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, AGENDA_ROW);
        Screens.awaitChild(main, 0);
        // Heights measured on the first visit, compared after leaving through the More tab and
        // coming back with Back.
        int week = panelHeight(main, R.id.sv_semanal);
        int day = panelHeight(main, R.id.sv_diario);

        Screens.tab(main, R.id.navigation_more);
        main.onBackPressed();
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof AgendaFragment);
        assertEquals(week, panelHeight(main, R.id.sv_semanal));
        assertEquals(day, panelHeight(main, R.id.sv_diario));
        tapAt(main, R.id.sv_semanal, 0, 7, 8, 50);
        assertTrue(detail(main).startsWith("Horario: Cálculo II"));
    }
}
