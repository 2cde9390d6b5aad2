/*
 * Robolectric tests of the library screen, a LibraryFragment with a TabLayout over a ViewPager2
 * whose pages list current loans and loan history. Pages are child fragments found by tag, and
 * their lists are read as text through testing.loansincj.Screens.rows. Because pages fill in
 * asynchronously, every check waits with AppDriver.await until a page exists and has content. The
 * tests change StubBackend's "library" data directly, either removing the user's loans or setting
 * "fuera_de_servicio" so requests fail, then clear it again and use the screen's retry controls.
 * StubBackend.requests is read to count loan loads.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;

import com.google.android.material.tabs.TabLayout;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.loansincj.Screens;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    /**
     * Position of the library entry in the Más menu.
     */
    private static final int LIBRARY_ROW = 2;

    /**
     * Set by openLibrary and reused later in a test to navigate away and back.
     */
    private MainActivity main;

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    /**
     * Logs in and opens the library; the cast fails if another screen comes up.
     */
    private LibraryFragment openLibrary() {
        main = AppDriver.openMain("12.345.678-5", "clave123");
        return (LibraryFragment) Screens.openFromMore(main, LIBRARY_ROW);
    }

    /** The page fragment at this tab (FragmentStateAdapter tags them "f" + position). */
    private View page(LibraryFragment library, int position) {
        // Null until the adapter has created that page, and getView is null until its view exists;
        // callers wait out both cases.
        Fragment page = library.getChildFragmentManager().findFragmentByTag("f" + position);
        return page == null ? null : page.getView();
    }

    private static String pageTexts(View page) {
        // The text of every row in the page's loan list, as one string.
        return Screens.rows(page.findViewById(R.id.lv_prestamos));
    }

    /**
     * Counts current-loan requests from index from onward, that is, those sent after that log size
     * was recorded; the read runs under the StubBackend.class lock.
     */
    private static long loanRequestsSince(int from) {
        synchronized (StubBackend.class) {
            return StubBackend.requests.subList(from, StubBackend.requests.size()).stream()
                    .filter(r -> r.contains("get_prestamos_vigentes")).count();
        }
    }

    @Test
    public void showsCurrentLoansAndHistoryInTwoTabs() {
        LibraryFragment library = openLibrary();
        TabLayout tabs = library.getView().findViewById(R.id.tab_layout);
        assertEquals("Vigentes", tabs.getTabAt(0).getText().toString());
        assertEquals("Históricos", tabs.getTabAt(1).getText().toString());

        // Waits for both the page and its rows, because the list fills after the page is created.
        AppDriver.await("current loans", () -> page(library, 0) != null && !pageTexts(page(library, 0)).isEmpty());
        String current = pageTexts(page(library, 0));
        // Each row's text joins the title, the labels and the dates with newlines.
        assertTrue(current, current.contains("Cálculo en una variable\nInicio:\n01/12/2026\nTérmino:\n15/12/2026"));
        assertTrue(current, current.contains("Estructuras de datos en Java"));
        // Current loans have no return date, so no "Devolución:" label appears.
        assertFalse(current, current.contains("Devolución:"));

        ((ViewPager2) library.getView().findViewById(R.id.vp_biblioteca)).setCurrentItem(1, false);
        Screens.settle();
        AppDriver.await("loan history", () -> page(library, 1) != null && !pageTexts(page(library, 1)).isEmpty());
        String history = pageTexts(page(library, 1));
        assertTrue(history, history.contains("Física general\nInicio:\n02/09/2026\nTérmino:\n16/09/2026\nDevolución:\n14/09/2026"));
        assertTrue(history, history.contains("Álgebra lineal"));
    }

    @Test
    public void renewingALoanShowsTheNewDueDateOrTheRefusal() {
        LibraryFragment library = openLibrary();
        AppDriver.await("current loans", () -> page(library, 0) != null && !pageTexts(page(library, 0)).isEmpty());
        ListView list = page(library, 0).findViewById(R.id.lv_prestamos);

        // Clicks row 0 by position with no row view; the item click opens the confirmation dialog.
        list.performItemClick(null, 0, 0);
        Screens.settle();
        Dialog confirm = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(confirm), AppDriver.texts(confirm).contains("¿Deseas renovar este préstamo?"));
        // Confirms the renewal; the button is found by its label in the dialog's view tree.
        Screens.click(AppDriver.button(confirm.getWindow().getDecorView(), "Renovar"));
        AppDriver.await("renewal accepted", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains("El préstamo fue renovado."));
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Aceptar"));
        // The due date moves from 15/12/2026 to 22/12/2026, seven days later, and the page's text
        // must change to show it.
        AppDriver.await("the new due date", () -> pageTexts(page(library, 0)).contains("22/12/2026"));

        // The second loan is reserved: the stand-in refuses it and its message shows.
        list.performItemClick(null, 1, 1);
        Screens.settle();
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Renovar"));
        AppDriver.await("the refusal", () -> AppDriver.latestDialog() != null && AppDriver.texts(AppDriver.latestDialog())
                .contains("El libro tiene una reserva pendiente y no se puede renovar"));
        // Dismisses the refusal before the next renewal attempt.
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Aceptar"));

        // No connection: the retry dialog; retrying once the service is back renews again.
        StubBackend.data("library").put("fuera_de_servicio", true);
        list.performItemClick(null, 0, 0);
        Screens.settle();
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Renovar"));
        AppDriver.await("the retry dialog", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains("No se pudo renovar el préstamo."));
        // Cleared before Reintentar is tapped, so the retried request succeeds.
        StubBackend.data("library").put("fuera_de_servicio", false);
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Reintentar"));
        AppDriver.await("renewal accepted", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains("El préstamo fue renovado."));
        Screens.click(AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), "Aceptar"));
        // A second seven-day step, from 22/12/2026 to 29/12/2026.
        AppDriver.await("the second renewal", () -> pageTexts(page(library, 0)).contains("29/12/2026"));
    }

    @Test
    public void emptyListsAndFailuresShowTheirViewsAndRetryReloads() {
        // Removes the user's entry from the loans map and keeps the removed node, so it can be put
        // back later.
        JsonNode loans = StubBackend.data("library").with("prestamos").remove("12345678");
        LibraryFragment library = openLibrary();
        AppDriver.await("current loans page", () -> page(library, 0) != null);
        Screens.settle();
        ViewFlipper flipper = page(library, 0).findViewById(R.id.view_flipper);
        // Flipper child 3 is the empty-list view here.
        assertEquals(3, flipper.getDisplayedChild());
        // Only the empty message is in the page's text.
        assertEquals("No tienes préstamos vigentes\n", AppDriver.texts(page(library, 0)));

        // The service is down when the screen opens: the no-connection view; retry reloads.
        StubBackend.data("library").put("fuera_de_servicio", true);
        // Records the log size, so only requests from the reopened screen are counted.
        int sent = StubBackend.requests.size();
        // Leaves for the home tab, so reopening from Más builds a new LibraryFragment that loads
        // while the service is down.
        main.findViewById(R.id.navigation_inicio).performClick();
        Screens.settle();
        LibraryFragment again = (LibraryFragment) Screens.openFromMore(main, LIBRARY_ROW);
        View noInternet = again.getView().findViewById(R.id.no_internet);
        AppDriver.await("the no-connection view", noInternet::isShown);
        // the page loads twice when it opens (onViewCreated, onResume): let both failures land
        AppDriver.await("both loads", () -> loanRequestsSince(sent) >= 2);
        // Waits for outstanding answers, so that no late failure lands after the retry below.
        AppDriver.awaitAnswers();

        StubBackend.data("library").put("fuera_de_servicio", false);
        // Puts the saved loans back under the same key.
        StubBackend.data("library").with("prestamos").set("12345678", loans);
        Screens.click(again.getView().findViewById(R.id.no_internet_bt));
        // Checked right after the click: the retry hides the no-connection view at once, before
        // the reload answers.
        assertFalse(noInternet.isShown());
        // Reads the pages of the new fragment, not the old one.
        AppDriver.await("current loans", () -> pageTexts(page(again, 0)).contains("Cálculo en una variable"));
    }
}
