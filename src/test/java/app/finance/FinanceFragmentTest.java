/*
 * Robolectric tests for the finance screens opened from row 1 of the "more" menu: the finance
 * menu, its account, financing and welfare screens, and the welfare screens for scholarships,
 * reservations and booking. Each test logs in, navigates with Screens.tap and back, and reads list
 * rows once the stub has answered. Each screen switches among pages: 0 is the content, 1 the
 * server's alert shown for an empty answer, 2 the no-internet page whose Reintentar reloads. The
 * last test edits and stops the stub backend to reach each of these.
 */
package app.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class FinanceFragmentTest {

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
     * Opens row 1 of the "more" menu and waits until the finance menu is resumed, so its buttons
     * respond to taps.
     */
    private void openFinance() {
        Screens.openFromMore(main, 1);
        AppDriver.await("the finance menu", () -> Screens.shown(main) instanceof FinanceFragment && Screens.shown(main).isResumed());
    }

    /**
     * Goes back one screen and waits until the given screen is both shown and resumed.
     */
    private void back(Class<? extends Fragment> to) {
        main.onBackPressed();
        AppDriver.await(to.getSimpleName(), () -> to.isInstance(Screens.shown(main)) && Screens.shown(main).isResumed());
    }

    /** Waits for the rows of the screen's list and gives their texts. */
    private static String rows(Fragment screen, int list, int count) {
        ListView rows = screen.requireView().findViewById(list);
        AppDriver.await(count + " rows", () -> rows.getCount() == count);
        // Waits for the content page too, since rows can arrive while another page is still
        // showing.
        Screens.awaitPage(screen, 0);
        AppDriver.idle();
        return AppDriver.texts(rows);
    }

    @Test
    public void financeMenuAndWelfareMenuOpenTheirScreens() {
        openFinance();
        String menu = AppDriver.texts(Screens.shown(main).requireView());
        // The menu text lists its three entries in layout order.
        assertEquals("Bienestar estudiantil\nCuenta corriente\nFinanciamiento estudiantil\n", menu);
        Screens.tap(main, R.id.btn_cuenta, AccountFragment.class);
        back(FinanceFragment.class);
        Screens.tap(main, R.id.btn_financiamiento, StudentFinancingFragment.class);
        back(FinanceFragment.class);
        Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        Screens.tap(main, R.id.btn_consulta, ReservationsFragment.class);
        back(WelfareFragment.class);
        Screens.tap(main, R.id.btn_becas, InternalScholarshipsFragment.class);
        back(WelfareFragment.class);
        Screens.tap(main, R.id.btn_reservar, ReservaAtencionFragment.class);
    }

    @Test
    public void accountTypesFillTheDropdownAndAChoiceListsItsEntries() {
        openFinance();
        AccountFragment account = Screens.tap(main, R.id.btn_cuenta, AccountFragment.class);
        // Each dropdown is an included layout whose inner Spinner has the id sp_dropdown.
        Spinner types = account.requireView().findViewById(R.id.dd_deuda).findViewById(R.id.sp_dropdown);
        AppDriver.await("the account types", () -> types.getCount() == 2);
        assertEquals("Arancel", types.getItemAtPosition(0));
        assertEquals("Matrícula", types.getItemAtPosition(1));
        // the first type is chosen by itself
        assertEquals("2026-1\nPAGADO\n$1.250.000\n2026-2\nPENDIENTE\n$1.250.000\n", rows(account, R.id.lv_cuenta_corriente, 2));
        // The stub's log shows the entries of the first type were requested without any choice by
        // the user.
        assertTrue(StubBackend.requests.contains("GET /finanzas/get_cuenta_corriente_deudas/12345678/3041/2/1"));

        types.setSelection(1, false);   // as a device does (see ReservaAtencionFragmentTest.pick)
        assertEquals("2026-1\nPAGADO\n$180.000\n", rows(account, R.id.lv_cuenta_corriente, 1));
    }

    @Test
    public void scholarshipsReservationsAndFinancingListTheStudentsRecords() {
        openFinance();
        Fragment financing = Screens.tap(main, R.id.btn_financiamiento, StudentFinancingFragment.class);
        assertEquals("Gratuidad\n2026\nASIGNADO\nFondo solidario\n2024\nRENUNCIADO\n", rows(financing, R.id.lv_financiamiento, 2));
        back(FinanceFragment.class);
        Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        Fragment scholarships = Screens.tap(main, R.id.btn_becas, InternalScholarshipsFragment.class);
        assertEquals("Beca de alimentación\n2026\nVIGENTE\nBeca deportiva\n2025\nTERMINADA\n", rows(scholarships, R.id.lv_becas_internas, 2));
        back(WelfareFragment.class);
        Fragment reservations = Screens.tap(main, R.id.btn_consulta, ReservationsFragment.class);
        assertEquals("Jorge Silva Lagos\n16/03/2026\n15:00\nATENDIDA\n", rows(reservations, R.id.lv_reservas, 1));
    }

    @Test
    public void emptyAnswersShowTheServerPageAndNetworkErrorsTheRetryPageThatReloads() throws Exception {
        // Empty arrays make the backend answer with no entries, which the account screen shows on
        // page 1 with its alert text.
        StubBackend.data("finance").withArray("account_entries").removeAll();
        StubBackend.data("finance").withArray("becas").removeAll();
        openFinance();
        Fragment account = Screens.tap(main, R.id.btn_cuenta, AccountFragment.class);
        Screens.awaitPage(account, 1);
        assertEquals("Alerta: Error de Red, Intente más tarde\n", AppDriver.texts(account.requireView()));
        back(FinanceFragment.class);

        // Stopping the stub makes requests fail as network errors, which leads to page 2.
        StubBackend.stop();
        Fragment financing = Screens.tap(main, R.id.btn_financiamiento, StudentFinancingFragment.class);
        Screens.awaitPage(financing, 2);
        assertEquals("Sin conexión a internet\nReintentar\n", AppDriver.texts(financing.requireView()));
        // Restarting the stub before Reintentar lets the reload succeed with the two seeded
        // financing rows.
        Screens.backendBack();
        financing.requireView().findViewById(R.id.no_internet_bt).performClick();
        rows(financing, R.id.lv_financiamiento, 2);
        back(FinanceFragment.class);

        StubBackend.data("finance").withArray("becas").removeAll();
        Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        Fragment scholarships = Screens.tap(main, R.id.btn_becas, InternalScholarshipsFragment.class);
        // An empty scholarships answer ends on the same alert page as the account screen.
        Screens.awaitPage(scholarships, 1);
    }
}
