/*
 * Robolectric tests for the career and period configuration dialog, tagged "Configuraciones". The
 * first test logs in as a student whose first configuration is forced: the dialog opens by itself
 * once the entering animation ends and cannot be dismissed. Applying it stores the career and
 * period codes in LoginSession, confirms the contact, posts the contact update, broadcasts
 * PARAMS_CHANGE_TAG and shows a success message. Reopened from settings, the same dialog can be
 * closed. The second test walks through the apply checks in order (phone checkbox, empty phone,
 * eight digits), then a period change, and finally a student with no careers, whose dialog offers
 * only Cerrar and leaves the stored career as it was.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import app.util2.LoginSession;

import backend.StubBackend;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import connectivity.ContactConfirmation;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsDriver;
import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ConfigDialogFragmentTest {

    /**
     * The stub's log entry for the contact update that Aplicar posts; tests check whether it was
     * or was not sent.
     */
    private static final String UPDATE = "POST /v2/divoc/update_contacto/";

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void firstConfigurationAfterLoginIsForcedThenSavedAndOfferedAgainFromSettings() {
        MainActivity main = AppDriver.openMain("11.111.111-1", "campus2026");
        main.onEnterAnimationComplete(); // the host calls it when the entering animation ends

        // Waits until the dialog with this tag shows the seeded career label.
        DialogFragment config = SettingsDriver.awaitDialog(main, "Configuraciones", "Arquitectura (2010)");
        Dialog dialog = config.requireDialog();
        // The contact phone is filled in after the dialog appears, so it is awaited before any
        // check.
        AppDriver.await("the contact phone", () -> SettingsDriver.texts(config).contains("987654321"));
        assertFalse(config.isCancelable());
        assertNull(AppDriver.button(dialog.getWindow().getDecorView(), "Cerrar"));
        // The year and period shown by default, later stored as "2026" and "2".
        assertTrue(SettingsDriver.texts(config).contains("2026 - 2"));

        // Picks the second career, which stores career code "2020" and plan code "3" below and
        // appears as "Diseño Industrial (2020)" when the dialog is reopened.
        SettingsDriver.pick(dialog, R.id.fd_carreras, 1);
        ((CheckBox) dialog.findViewById(R.id.cb_telefono)).setChecked(true);
        SettingsDriver.tap(config, "Aplicar");
        AppDriver.await("the dialog to close", () -> !dialog.isShowing());

        Map<String, Object> stored = new LoginSession(main).getUserData();
        assertEquals("2020", stored.get("crr_codigo"));
        assertEquals("3", stored.get("pca_codigo"));
        assertEquals("2026", stored.get("ano_configuracion"));
        assertEquals("2", stored.get("periodo_configuracion"));
        assertTrue(ContactConfirmation.isConfirmed(main));
        assertTrue(StubBackend.requests.contains(UPDATE));
        // The configuration change is announced app-wide through a broadcast with this action.
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("PARAMS_CHANGE_TAG"::equals));
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.main_dialog_config_msj_configuracion_aplicada_correctamente)));

        SettingsDriver.openSettings(main);
        main.findViewById(R.id.btn_config_carrera).performClick();
        DialogFragment again = SettingsDriver.awaitDialog(main, "Configuraciones", "Diseño Industrial (2020)");
        // Once a configuration exists, the dialog can be dismissed and has a Cerrar button.
        assertTrue(again.isCancelable());
        Dialog second = again.requireDialog();
        SettingsDriver.tap(again, "Cerrar");
        assertFalse(second.isShowing());
    }

    @Test
    public void applyNeedsTheConfirmedNineDigitPhoneThenKeepsThePeriodAndWithoutCareersOnlyCloses() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        SettingsDriver.openSettings(main);
        main.findViewById(R.id.btn_config_carrera).performClick();
        DialogFragment config = SettingsDriver.awaitDialog(main, "Configuraciones", "912345678");
        Dialog dialog = config.requireDialog();

        // First apply without the phone box ticked; outlastSnackbar waits out each message, so the
        // next check reads only the new one.
        SettingsDriver.tap(config, "Aplicar");
        assertTrue(SettingsDriver.texts(config).contains(main.getString(R.string.main_dialog_config_msj_debe_seleccionar_check_box)));
        AppDriver.outlastSnackbar();
        ((CheckBox) dialog.findViewById(R.id.cb_telefono)).setChecked(true);
        // An empty phone gives the missing-fields message.
        SettingsDriver.type(dialog, R.id.ft_telefono, "");
        SettingsDriver.tap(config, "Aplicar");
        assertTrue(SettingsDriver.texts(config).contains(main.getString(R.string.msj_faltan_campos)));
        AppDriver.outlastSnackbar();
        // Eight digits give the nine-digit message; none of these failed applies reached the
        // backend.
        SettingsDriver.type(dialog, R.id.ft_telefono, "91234567");
        SettingsDriver.tap(config, "Aplicar");
        assertTrue(SettingsDriver.texts(config).contains(main.getString(R.string.main_dialog_config_msj_numero_nueve_cifras)));
        assertFalse(StubBackend.requests.contains(UPDATE));

        SettingsDriver.type(dialog, R.id.ft_telefono, "912345678");
        // Period position 1 stores period "1" and shows as "2026 - 1" on reopening.
        SettingsDriver.pick(dialog, R.id.fd_ano_periodo, 1);
        SettingsDriver.tap(config, "Aplicar");
        AppDriver.await("the dialog to close", () -> !dialog.isShowing());
        assertEquals("1", new LoginSession(main).getUserData().get("periodo_configuracion"));
        main.findViewById(R.id.btn_config_carrera).performClick();
        SettingsDriver.tap(SettingsDriver.awaitDialog(main, "Configuraciones", "2026 - 1"), "Cerrar");

        // With the careers removed from the stub, the dialog shows the empty-career message and no
        // Aplicar, and closing it keeps the stored career "3041".
        StubBackend.student("12345678").remove("careers");
        main.findViewById(R.id.btn_config_carrera).performClick();
        DialogFragment empty = SettingsDriver.awaitDialog(main, "Configuraciones",
                main.getString(R.string.main_dialog_config_msj_carrera_seleccionado_empty));
        assertNull(AppDriver.button(empty.requireDialog().getWindow().getDecorView(), "Aplicar"));
        SettingsDriver.tap(empty, "Cerrar");
        assertEquals("3041", new LoginSession(main).getUserData().get("crr_codigo"));
    }
}
