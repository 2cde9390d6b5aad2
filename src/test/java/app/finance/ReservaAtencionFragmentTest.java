/*
 * Robolectric tests for booking a welfare appointment. The booking screen has three dependent
 * dropdowns: choosing a specialist loads that specialist's dates, and choosing a date loads the
 * free hours. The Reservar button opens a confirmation dialog; confirming posts the booking and
 * returns to the welfare menu with a snackbar. The tests edit the stub's "reservas" and
 * "asistentes" arrays to cause taken hours and empty lists, and stop and restart the stub to test
 * that each retry repeats only the step that failed. Each dropdown starts with a "Seleccione…"
 * placeholder, and choosing a placeholder empties the dropdowns below it.
 */
package app.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ReservaAtencionFragmentTest {

    /**
     * The logged-in activity, recreated for each test.
     */
    private MainActivity main;

    @Before
    public void login() throws Exception {
        AppDriver.startHost();
        main = AppDriver.openMain("12.345.678-5", "clave123");
    }

    /**
     * Skips the menu navigation when a back press has already left the welfare menu showing, then
     * waits until specialists beyond the placeholder are loaded.
     */
    private ReservaAtencionFragment openBooking() {
        if (!(Screens.shown(main) instanceof WelfareFragment)) {
            Screens.openFromMore(main, 1);
            AppDriver.await("the finance menu", () -> Screens.shown(main) instanceof FinanceFragment);
            Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        }
        ReservaAtencionFragment booking = Screens.tap(main, R.id.btn_reservar, ReservaAtencionFragment.class);
        AppDriver.await("the specialists", () -> spinner(booking, R.id.dd_especialista).getCount() > 1);
        return booking;
    }

    /**
     * Each dropdown is an included layout whose inner Spinner has the id sp_dropdown.
     */
    private static Spinner spinner(ReservaAtencionFragment booking, int dropdown) {
        return booking.requireView().findViewById(dropdown).findViewById(R.id.sp_dropdown);
    }

    /**
     * Picks the item as a user does and lets the screen take it. (Robolectric's setSelection(int)
     * calls the listener at once and again after layout, which a device doesn't.)
     */
    private static void pick(ReservaAtencionFragment booking, int dropdown, int position) {
        // Selecting without animation calls the listener once; idling lets the request it starts
        // be answered.
        spinner(booking, dropdown).setSelection(position, false);
        AppDriver.idle();
    }

    /**
     * Joins every item, placeholder included, each followed by '|', e.g. "Seleccione…|7 ABR 2026|9
     * ABR 2026|".
     */
    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            out.append(spinner.getItemAtPosition(i)).append('|');
        }
        return out.toString();
    }

    /**
     * Chooses a specialist and a date, then waits for an exact hour count that includes the
     * placeholder, so 3 means two free hours.
     */
    private void pickSlot(ReservaAtencionFragment booking, int specialist, int date, int hourCountWanted) {
        pick(booking, R.id.dd_especialista, specialist);
        AppDriver.await("the dates", () -> spinner(booking, R.id.dd_fecha).getCount() > 1);
        pick(booking, R.id.dd_fecha, date);
        AppDriver.await("the hours", () -> spinner(booking, R.id.dd_hora).getCount() == hourCountWanted);
    }

    private Dialog confirmDialog() {
        // The confirmation is found by its question text.
        return Screens.awaitDialog("¿Desea reservar esta hora?");
    }

    @Test
    public void bookingTakesTheFreeHourAndShowsInTheReservations() {
        ReservaAtencionFragment booking = openBooking();
        assertEquals("Seleccione…|Carolina Pérez Muñoz|Jorge Silva Lagos|", items(spinner(booking, R.id.dd_especialista)));

        // 07/04/2026 with Carolina: 09:30 is taken by another student
        pickSlot(booking, 1, 1, 3);
        // Dates are shown as day, month abbreviation and year, and only 09:00 and 10:00 are
        // offered because 09:30 is taken.
        assertEquals("Seleccione…|7 ABR 2026|9 ABR 2026|", items(spinner(booking, R.id.dd_fecha)));
        assertEquals("Seleccione…|09:00 - 09:30|10:00 - 10:30|", items(spinner(booking, R.id.dd_hora)));
        // Position 1 is 09:00 - 09:30, the first hour after the placeholder.
        pick(booking, R.id.dd_hora, 1);
        booking.requireView().findViewById(R.id.btn_reservar).performClick();
        AppDriver.idle();

        Dialog confirm = confirmDialog();
        String shown = AppDriver.texts(confirm);
        assertTrue(shown, shown.contains("Carolina Pérez Muñoz") && shown.contains("09:00 - 09:30") && shown.contains("Datos de la reserva:"));
        AppDriver.button(confirm.getWindow().getDecorView(), "Reservar").performClick();
        // Confirming pops back to the welfare menu before the success snackbar appears.
        AppDriver.await("back on the welfare menu", () -> Screens.shown(main) instanceof WelfareFragment && Screens.shown(main).isResumed());
        AppDriver.await("the success snackbar", () -> Screens.snackbar(main).equals("Reserva realizada con éxito"));

        // the booking is listed, and the hour is no longer offered
        ReservationsFragment list = Screens.tap(main, R.id.btn_consulta, ReservationsFragment.class);
        ListView rows = list.requireView().findViewById(R.id.lv_reservas);
        // Two rows: the new booking, listed first, and the student's earlier attended one.
        AppDriver.await("the reservations", () -> rows.getCount() == 2);
        AppDriver.idle();
        String listed = AppDriver.texts(rows);
        assertTrue(listed, listed.startsWith("Carolina Pérez Muñoz\n07/04/2026\n09:00\nRESERVADA\n"));
        main.onBackPressed();
        AppDriver.await("back on the welfare menu", () -> Screens.shown(main) instanceof WelfareFragment && Screens.shown(main).isResumed());
        ReservaAtencionFragment again = openBooking();
        // Two items now: the placeholder and 10:00 only, since 09:00 is booked.
        pickSlot(again, 1, 1, 2);
        assertEquals("Seleccione…|10:00 - 10:30|", items(spinner(again, R.id.dd_hora)));
    }

    /**
     * Presses the form's Reservar and then Reservar in the confirmation dialog.
     */
    private void confirm(ReservaAtencionFragment booking) {
        booking.requireView().findViewById(R.id.btn_reservar).performClick();
        AppDriver.idle();
        AppDriver.button(confirmDialog().getWindow().getDecorView(), "Reservar").performClick();
    }

    @Test
    public void missingFieldTakenHourAndNetworkErrorGetTheirAnswers() throws Exception {
        ReservaAtencionFragment booking = openBooking();
        // With nothing chosen, the button gives the missing-fields snackbar and no confirmation
        // dialog.
        booking.requireView().findViewById(R.id.btn_reservar).performClick();
        AppDriver.await("the missing-field snackbar", () -> Screens.snackbar(main).equals("Faltan campos por completar"));
        AppDriver.outlastSnackbar();

        // another student takes 09:00 while this one confirms it: the server's message, still on the form
        pickSlot(booking, 1, 1, 3);
        pick(booking, R.id.dd_hora, 1);
        // The hours were already loaded, so 09:00 is still offered while the stub now holds
        // another student's booking for it with specialist 15222333 on that date; the server
        // refuses the booking.
        StubBackend.data("finance").withArray("reservas").addObject().put("rut", "11111111")
                .put("mae_rut", 15222333).put("fecha", "2026-04-07").put("hora_inicio", "09:00").put("estado", "RESERVADA");
        confirm(booking);
        AppDriver.await("the server's message", () -> Screens.snackbar(main).equals("La hora seleccionada ya fue reservada"));
        // The refusal leaves the form open rather than going back to the menu.
        assertTrue(Screens.shown(main) == booking);
        AppDriver.outlastSnackbar();

        // no network: the error dialog; its retry sends the booking again
        pick(booking, R.id.dd_hora, 2);
        StubBackend.stop();
        confirm(booking);
        Dialog retry = Screens.awaitDialog("No fue posible realizar la reserva");
        // The stub is restarted before Reintentar, so the repeated booking succeeds.
        Screens.backendBack();
        AppDriver.button(retry.getWindow().getDecorView(), "Reintentar").performClick();
        AppDriver.await("the success snackbar", () -> Screens.snackbar(main).equals("Reserva realizada con éxito"));
        assertTrue(StubBackend.requests.contains("POST /finanzas/create_reserva/"));
        // The stub's list, which also holds the entry added above, has three entries after the
        // retried booking.
        assertEquals(3, StubBackend.data("finance").withArray("reservas").size());
    }

    @Test
    public void datesAreSentAsIsoPlaceholdersClearTheListsBelowAndRetryRepeatsTheFailedStep() throws Exception {
        // retry state 1: the specialists
        StubBackend.stop();
        Screens.openFromMore(main, 1);
        AppDriver.await("the finance menu", () -> Screens.shown(main) instanceof FinanceFragment);
        Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        ReservaAtencionFragment booking = Screens.tap(main, R.id.btn_reservar, ReservaAtencionFragment.class);
        Screens.awaitPage(booking, 2);
        Screens.backendBack();
        booking.requireView().findViewById(R.id.no_internet_bt).performClick();
        // Three items: the placeholder and two specialists.
        AppDriver.await("the specialists", () -> spinner(booking, R.id.dd_especialista).getCount() == 3);
        Screens.awaitPage(booking, 0);

        // dd/MM/yyyy dates are asked for as yyyy-MM-dd
        pickSlot(booking, 2, 1, 2);
        assertTrue(StubBackend.requests.toString(), StubBackend.requests.contains("GET /finanzas/get_horas_asistentes/16444555/2026-04-06"));
        assertEquals("Seleccione…|15:00 - 15:45|", items(spinner(booking, R.id.dd_hora)));

        // the date placeholder clears the hours; the specialist placeholder clears dates and hours
        pick(booking, R.id.dd_fecha, 0);
        AppDriver.await("no hours", () -> spinner(booking, R.id.dd_hora).getCount() == 0);
        pick(booking, R.id.dd_hora, 0);
        // The first specialist's second date offers three hours.
        pickSlot(booking, 1, 2, 4);
        // The specialist placeholder empties both dates and hours.
        pick(booking, R.id.dd_especialista, 0);
        AppDriver.await("no dates nor hours", () -> spinner(booking, R.id.dd_fecha).getCount() == 0
                && spinner(booking, R.id.dd_hora).getCount() == 0);

        // retry state 2: the hours of the specialist and date still chosen
        pick(booking, R.id.dd_especialista, 1);
        AppDriver.await("the dates", () -> spinner(booking, R.id.dd_fecha).getCount() == 3);
        // Stopping after the dates are loaded makes only the hours request fail, so Reintentar
        // repeats that request for the specialist and date still chosen.
        StubBackend.stop();
        pick(booking, R.id.dd_fecha, 2);
        Screens.awaitPage(booking, 2);
        Screens.backendBack();
        booking.requireView().findViewById(R.id.no_internet_bt).performClick();
        AppDriver.await("the hours", () -> spinner(booking, R.id.dd_hora).getCount() == 4);
        Screens.awaitPage(booking, 0);
        assertTrue(StubBackend.requests.contains("GET /finanzas/get_horas_asistentes/15222333/2026-04-09"));
    }

    @Test
    public void noSpecialistsOrNoFreeHoursShowTheirMessages() {
        // Jorge's only hour on 06/04/2026 is taken
        StubBackend.data("finance").withArray("reservas").addObject().put("rut", "11111111")
                .put("mae_rut", 16444555).put("fecha", "2026-04-06").put("hora_inicio", "15:00").put("estado", "RESERVADA");
        ReservaAtencionFragment booking = openBooking();
        pick(booking, R.id.dd_especialista, 2);
        // Two items: the placeholder and the 06/04/2026 date.
        AppDriver.await("the dates", () -> spinner(booking, R.id.dd_fecha).getCount() == 2);
        pick(booking, R.id.dd_fecha, 1);
        // With the only hour taken, the screen shows a snackbar and a "Sin horas" label instead of
        // an hours list.
        AppDriver.await("the no-hours snackbar", () -> Screens.snackbar(main).equals("No hay horas disponibles"));
        AppDriver.await("the hours label", () -> AppDriver.texts(booking.requireView()).contains("Sin horas"));
        AppDriver.outlastSnackbar();
        main.onBackPressed();

        // Emptying the specialists before the screen opens again gives it an empty list.
        StubBackend.data("finance").withArray("asistentes").removeAll();
        AppDriver.await("the welfare menu", () -> Screens.shown(main) instanceof WelfareFragment && Screens.shown(main).isResumed());
        ReservaAtencionFragment empty = Screens.tap(main, R.id.btn_reservar, ReservaAtencionFragment.class);
        AppDriver.await("the no-specialists snackbar", () -> Screens.snackbar(main).equals("No hay especialistas disponibles"));
        AppDriver.await("the specialists label", () -> AppDriver.texts(empty.requireView()).contains("Sin especialistas"));
        // The empty specialist list stays on the content page with its label, not on an error
        // page.
        Screens.awaitPage(empty, 0);
    }
}
