/*
 * Checks the incidents list screen against StubBackend's "incidents" data. The seeded reports for
 * RUT 12345678 appear as rows of category, state, place, description and date. The ViewFlipper
 * shows the list as child 0, an error view with a "Reintentar" button as child 1 and the empty
 * view as child 2.
 */
package ui.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.ViewFlipper;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.loansincj.Screens;

@RunWith(RobolectricTestRunner.class)
public class IncidentsFragmentTest {

    private static final int PREVIENE_ROW = 7;

    /**
     * Each test starts its own host, so the backend changes in one test do not reach the other.
     */
    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void listsTheReportedIncidentsWithCategoryAndState() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        IncidentsFragment incidents = (IncidentsFragment) Screens.openFromMore(main, PREVIENE_ROW);
        ListView list = incidents.getView().findViewById(R.id.lv_incidencias);
        AppDriver.await("the incidents", () -> list.getAdapter() != null);
        assertEquals(0, ((ViewFlipper) incidents.getView().findViewById(R.id.view_flipper)).getDisplayedChild());
        // Screens.rows puts five lines per row; the report dated 02/12/2026 comes before the one
        // dated 20/11/2026.
        assertEquals("Mantención\nEn revisión\nAula AB-203\nEnchufe suelto junto a la pizarra\n02/12/2026\n"
                + "Vigilancia\nResuelta\nEstacionamiento norte\nLuminaria apagada\n20/11/2026\n", Screens.rows(list));
    }

    @Test
    public void noIncidentsShowsTheEmptyViewAndAFailureOffersRetry() {
        // Both changes come before the screen opens: the user has no reports and the service
        // fails, so the first load must show the error view.
        StubBackend.data("incidents").with("incidencias").remove("12345678");
        StubBackend.data("incidents").put("fuera_de_servicio", true);
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        IncidentsFragment incidents = (IncidentsFragment) Screens.openFromMore(main, PREVIENE_ROW);
        ViewFlipper flipper = incidents.getView().findViewById(R.id.view_flipper);
        AppDriver.await("the error view", () -> AppDriver.texts(flipper).contains("No se pudieron cargar las incidencias"));
        assertEquals(1, flipper.getDisplayedChild());

        // The service is restored before the retry, so the retry load succeeds and, with no rows
        // for this user, shows the empty view.
        StubBackend.data("incidents").put("fuera_de_servicio", false);
        Screens.click(AppDriver.button(flipper, "Reintentar"));
        AppDriver.await("the empty view", () -> flipper.getDisplayedChild() == 2);
        // The flipper's texts are the failure message, so a mismatch shows what was on screen.
        assertTrue(AppDriver.texts(flipper), AppDriver.texts(flipper).contains("No has reportado incidencias"));
    }
}
