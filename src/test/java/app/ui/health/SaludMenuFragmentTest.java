/*
 * Opens the health menu from the More tab after each login, then checks its sub-screens and its
 * load pages against StubBackend. StubBackend.requests logs each call as its method and path, so
 * counting STATUS entries shows how often the menu fetched the status. openHealth and back both
 * wait until the menu is the shown fragment and is resumed, because the next tap needs that state.
 * rows waits for the exact row count and for page 0 before reading any text.
 */
package app.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.finance.Screens;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SaludMenuFragmentTest {

    /**
     * The status request the menu sends. Each load of the menu adds one entry to the request log.
     */
    private static final String STATUS = "GET /v2/salud/get_consulta/12345678";

    private MainActivity main;

    @Before
    public void login() throws Exception {
        AppDriver.startHost();
        main = AppDriver.openMain("12.345.678-5", "clave123");
    }

    private SaludMenuFragment openHealth() {
        Screens.openFromMore(main, 0);
        AppDriver.await("the health menu", () -> Screens.shown(main) instanceof SaludMenuFragment && Screens.shown(main).isResumed());
        return (SaludMenuFragment) Screens.shown(main);
    }

    private void back() {
        main.onBackPressed();
        AppDriver.await("the health menu", () -> Screens.shown(main) instanceof SaludMenuFragment && Screens.shown(main).isResumed());
    }

    /**
     * Returns the text of every row once the list holds exactly count rows and page 0 is showing.
     * The final idle lets the rows lay out before AppDriver.texts reads them.
     */
    private static String rows(Fragment screen, int list, int count) {
        ListView rows = screen.requireView().findViewById(list);
        AppDriver.await(count + " rows", () -> rows.getCount() == count);
        Screens.awaitPage(screen, 0);
        AppDriver.idle();
        return AppDriver.texts(rows);
    }

    @Test
    public void healthMenuLoadsTheStatusOnEachReturnAndOpensItsScreens() throws Exception {
        // With the backend stopped, the first load never reaches it and the menu shows page 2.
        // backendBack brings the backend back, so the retry click loads page 0, and that retry is
        // the only STATUS entry logged so far.
        StubBackend.stop();
        SaludMenuFragment menu = openHealth();
        Screens.awaitPage(menu, 2);
        Screens.backendBack();
        menu.requireView().findViewById(R.id.no_internet_bt).performClick();
        Screens.awaitPage(menu, 0);
        assertEquals(1, Collections.frequency(StubBackend.requests, STATUS));

        // The reservation button leaves the menu on screen and only shows a snackbar.
        Screens.tap(main, R.id.btn_reserva, SaludMenuFragment.class);
        AppDriver.await("the update snackbar", () -> Screens.snackbar(main).equals("Reserva de horas en actualización"));
        Screens.tap(main, R.id.btn_consulta, ReservasFragment.class);
        back();
        Screens.tap(main, R.id.btn_inscripcion, DentalConsultaFragment.class);
        back();
        Screens.tap(main, R.id.btn_licencias, LicenciasFragment.class);
        back();
        // Each of the three returns to the menu reloads the status. Added to the retry's request,
        // that brings the count to 4.
        AppDriver.await("a status load per return", () -> Collections.frequency(StubBackend.requests, STATUS) == 4);
        Screens.awaitPage(Screens.shown(main), 0);
    }

    @Test
    public void reservationsDentalAndLeavesListTheStudentsRecordsAndALeaveOpensItsDetail() {
        openHealth();
        Fragment reservas = Screens.tap(main, R.id.btn_consulta, ReservasFragment.class);
        assertEquals("Dra. Paula Fuentes\nMedicina general\n14/04/2026\n11:00 - 11:20\nReservada\n"
                + "Ps. Tomás Vera\nPsicología\n02/03/2026\n16:00 - 16:45\nAtendida\n", rows(reservas, R.id.lv_reservas, 2));
        back();
        Fragment dental = Screens.tap(main, R.id.btn_inscripcion, DentalConsultaFragment.class);
        assertEquals("10/03/2026\nLimpieza y control\nInscrito\n", rows(dental, R.id.lv_dental, 1));
        back();
        Fragment licencias = Screens.tap(main, R.id.btn_licencias, LicenciasFragment.class);
        String listed = rows(licencias, R.id.lv_licencias, 2);
        assertTrue(listed, listed.startsWith("LM-2026-0153\n"));
        assertTrue(StubBackend.requests.contains("GET /salud/get_licencias/12345678/3041/2"));

        ListView list = licencias.requireView().findViewById(R.id.lv_licencias);
        // Item 1 is the second leave in the list. Its detail dialog must be six sevenths of the
        // screen width after integer division; for example, 1080 px gives 6480 / 7 = 925 px.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog detail = Screens.awaitDialog("Licencia médica");
        assertEquals(main.getResources().getDisplayMetrics().widthPixels * 6 / 7, detail.getWindow().getDecorView().getWidth());
        assertEquals("Licencia médica\nRegistro:\nLM-2025-0871\nPeriodo:\n20/10/2025 a\n21/10/2025\nDetalle:\nControl médico\n"
                + "Estado:\nRechazada\nAceptar\n", AppDriver.texts(detail));
        // Aceptar dismisses the dialog once the looper has run.
        AppDriver.button(detail.getWindow().getDecorView(), "Aceptar").performClick();
        AppDriver.idle();
        assertFalse(detail.isShowing());
    }

    @Test
    public void emptyAnswersShowTheServerPageAndNetworkErrorsTheRetryPageThatReloads() throws Exception {
        // Emptying the dental array in StubBackend's health data makes that screen show page 1
        // instead of a list.
        StubBackend.data("health").withArray("dental").removeAll();
        openHealth();
        Fragment dental = Screens.tap(main, R.id.btn_inscripcion, DentalConsultaFragment.class);
        Screens.awaitPage(dental, 1);
        back();

        // With the backend stopped, the leaves screen fails to page 2. After backendBack, the
        // retry must fill both rows again.
        StubBackend.stop();
        Fragment licencias = Screens.tap(main, R.id.btn_licencias, LicenciasFragment.class);
        Screens.awaitPage(licencias, 2);
        Screens.backendBack();
        licencias.requireView().findViewById(R.id.no_internet_bt).performClick();
        rows(licencias, R.id.lv_licencias, 2);
    }
}
