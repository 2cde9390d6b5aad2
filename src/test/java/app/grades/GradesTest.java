/*
 * Robolectric tests of the grades screens reached from the Más menu: the subject list, the grades
 * of a plain subject, the module list of a modular subject and a module's grades. Each test logs
 * in through AppDriver, walks the screens with testing.academic.Screens, and compares the lists'
 * adapter items and average fields with the data StubBackend serves. The second test also edits
 * that data and makes one endpoint fail, to reach the flippers' empty and no-connection pages and
 * their retry button.
 */
package app.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import app.grades2.GradeRow;

import backend.StubBackend;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.academic.Screens;

@RunWith(RobolectricTestRunner.class)
public class GradesTest {

    /**
     * Position of the grades entry in the Más menu list.
     */
    private static final int GRADES_ROW = 3;

    /**
     * Starts AppDriver's host before each test, ahead of any openMain call.
     */
    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    /** name | weight | grade of every row of the grades list. */
    private static List<String> rows(MainActivity main, int listId) {
        ListView list = main.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GradeRow row = (GradeRow) list.getAdapter().getItem(i);
            out.add(row.getNombre() + " | " + row.getFactor() + " | " + row.getNota());
        }
        return out;
    }

    /**
     * Fails with ClassCastException if the view with this id is not a TextView.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void calificacionesShowsGradesOfAPlainSubjectAndOfAModule() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, GRADES_ROW);
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof SubjectsFragment);

        Screens.tapRow(main.findViewById(R.id.lv_asignaturas), 0);
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof GradesFragment);
        // Sub-items carry "-> " in both name and weight and follow their parent row in order.
        assertEquals(List.of("Certamen 1 | 30% | 5.5", "Tareas | 20% | 6.0", "-> Tarea 1 | -> 50% | 6.5",
                "-> Tarea 2 | -> 50% | 5.5", "Certamen 2 | 50% | 4.8"), rows(main, R.id.lv_calificaciones));
        // Matches the weighted mean 5.5×0.3 + 6.0×0.2 + 4.8×0.5 = 5.25, shown as 5.3; the 6.0 for
        // Tareas is itself the even mean of 6.5 and 5.5.
        assertEquals("5.3", text(main, R.id.tv_nota_prom));
        assertEquals("5.3", text(main, R.id.tv_nota_prom_fin));
        assertTrue(Screens.texts(main).contains("Cálculo II"));

        // Back returns to the subject list, and settle lets that finish before the next row is
        // tapped.
        main.onBackPressed();
        Screens.settle();
        Screens.tapRow(main.findViewById(R.id.lv_asignaturas), 1);
        Screens.awaitChild(main, 0);
        // The second subject is modular, so a module list opens instead of a grades list.
        assertTrue(Screens.shown(main) instanceof GradesModulesFragment);
        String modules = Screens.texts(main);
        assertTrue(modules, modules.contains("Módulo 1: Requisitos") && modules.contains("Módulo 2: Diseño"));

        Screens.tapRow(main.findViewById(R.id.lv_modulos), 0);
        Screens.awaitChild(main, 0);
        assertTrue(Screens.shown(main) instanceof ModularGradesFragment);
        assertEquals(List.of("Informe | 40% | 6.2", "Presentación | 60% | 5.8"), rows(main, R.id.lv_calificaciones_modular));
        // 6.2×0.4 + 5.8×0.6 = 5.96, shown as 6.0.
        assertEquals("6.0", text(main, R.id.tv_nota_prom));
        assertEquals("Módulo 1: Requisitos", text(main, R.id.moduloTV));
    }

    @Test
    public void emptyGradesAndFailedLoadsShowTheCodesPagesAndRetryReloads() throws Exception {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        Screens.more(main, GRADES_ROW);
        // Goes straight into the second module of the modular subject.
        Screens.tapRow(main.findViewById(R.id.lv_asignaturas), 1);
        Screens.tapRow(main.findViewById(R.id.lv_modulos), 1);
        // A module without grades: its empty page (child 1) under the module's averages.
        Screens.awaitChild(main, 1);
        assertEquals(main.getString(R.string.calificaciones_vista_calificacones_modular_empty_list),
                text(main, R.id.tv_empty_text));

        // Two backs: from the module's grades to the module list, then to the subject list.
        main.onBackPressed();
        main.onBackPressed();
        Screens.settle();
        // Makes the grade request fail, so opening the first subject lands on flipper child 2.
        Screens.outage("/calificaciones/get_calificaciones/");
        Screens.tapRow(main.findViewById(R.id.lv_asignaturas), 0);
        Screens.awaitChild(main, 2);

        // A plain subject whose grade list comes back empty shows the error page (child 1).
        Screens.restore();
        ((ObjectNode) StubBackend.data("academic").withArray("subjects").get(0)).putArray("calificaciones");
        // The retry reloads the same screen; it does not navigate.
        main.findViewById(R.id.no_internet_bt).performClick();
        Screens.awaitChild(main, 1);
        assertEquals(main.getString(R.string.calificaciones_vista_calificacones_empty_list),
                text(main, R.id.tv_empty_text));
        // With no grades, no average is shown.
        assertEquals("", text(main, R.id.tv_nota_prom));
    }
}
