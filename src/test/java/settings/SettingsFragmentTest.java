/*
 * Robolectric tests of the settings screen against StubBackend, which AppDriver.startHost resets
 * before each test. They cover the profile contents and the career-change dialog, the About page
 * with its update offer and links, and the retry view shown when loading the contact data fails.
 * Tests change StubBackend's data after login and before opening settings, so the screen's
 * requests see the changed data.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;
import com.renlenia.yosoyubb.vistas.PoliticaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void host() throws Exception {
        // Gives every test a fresh backend state and an empty snackbar queue.
        AppDriver.startHost();
    }

    @Test
    public void profileShowsStudentAndContactDataChangesCareerAndAsksToLogOut() {
        MainActivity main = AppDriver.openMain("11.111.111-1", "campus2026");
        SettingsDriver.openSettings(main);
        String profile = AppDriver.texts(main.findViewById(R.id.vp_container));
        // Each expected string is searched for in the pager's shown texts; passing it as the
        // assertTrue message names the missing one.
        for (String shown : new String[]{"Pedro Pablo Muñoz Vera", "2021", "Arquitectura", "2026 - 2", "Regular",
                "+56987654321", "pedro.munoz@alumnos.campus.example", "pedro.munoz@correo.example"}) {
            assertTrue(shown, profile.contains(shown));
        }

        // Asserts that the button's text is not drawn in white.
        assertNotEquals(Color.WHITE, ((Button) main.findViewById(R.id.btn_config_carrera)).getCurrentTextColor());
        main.findViewById(R.id.btn_config_carrera).performClick();
        // The dialog is found by its tag, and the test waits until it shows the student's phone
        // number, which means its contact data has loaded.
        DialogFragment config = SettingsDriver.awaitDialog(main, "Configuraciones", "987654321");
        Dialog dialog = config.requireDialog();
        // Position 1 is the dropdown's second item; the wait below expects it to produce the
        // career "Diseño Industrial".
        SettingsDriver.pick(dialog, R.id.fd_carreras, 1);
        ((CheckBox) dialog.findViewById(R.id.cb_telefono)).setChecked(true);
        SettingsDriver.tap(config, "Aplicar");
        // The profile updates only after the change is sent to the backend, so the test polls for
        // it rather than asserting right away.
        AppDriver.await("the profile's new career", () ->
                "Diseño Industrial".equals(((TextView) main.findViewById(R.id.tv_carrera)).getText().toString()));

        main.findViewById(R.id.btn_logout).performClick();
        // idle() lets the click show its confirmation; latestDialog() ignores LoadingDialog, so
        // the dialog found is the logout question.
        AppDriver.idle();
        Dialog logout = AppDriver.latestDialog();
        assertNotNull(logout);
        assertTrue(AppDriver.texts(logout).contains(main.getString(R.string.main_vista_cerrar_sesion_msj)));
    }

    @Test
    public void aboutOffersTheNewVersionAndOpensTheStoreTheLocationNoticeAndThePolicy() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        ((ObjectNode) StubBackend.data("home").get("version")).put("latest", 2);
        SettingsDriver.openSettings(main);
        // Selects the pager's second page, which is index 1, as the next assertion checks.
        main.findViewById(R.id.tb_second).performClick();
        AppDriver.idle();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.vp_container)).getCurrentItem());
        TextView message = main.findViewById(R.id.tv_update_msj);
        AppDriver.await("the version check", () -> message.getText().length() > 0);
        assertEquals(main.getString(R.string.configuracion_slide_configuracion_update_msj_nueva_version), message.getText().toString());

        main.findViewById(R.id.btn_actualizar).performClick();
        // getNextStartedActivity returns the oldest started intent not yet read and removes it, so
        // the next read sees the policy activity.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.renlenia.yosoyubb", store.getDataString());

        assertNotEquals(Color.WHITE, ((Button) main.findViewById(R.id.btn_info_loc)).getCurrentTextColor());
        main.findViewById(R.id.btn_info_loc).performClick();
        AppDriver.idle();
        // The location notice is shown as an ErrorDialog.
        assertNotNull(AppDriver.latestDialog("ErrorDialog"));

        main.findViewById(R.id.btn_politica).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PoliticaActivity.class.getName(), policy.getComponent().getClassName());
    }

    @Test
    public void failedContactLoadShowsTheRetryViewAndRetryReloads() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        // Removing the logged-in student's contact entry makes the settings load fail; the removed
        // node is kept so it can be put back.
        ObjectNode contacts = (ObjectNode) StubBackend.data("settings").get("contacts");
        JsonNode contact = contacts.remove("12345678");
        main.findViewById(R.id.navigation_configuracion).performClick();
        // isShown is true only when the retry view and all of its ancestors are visible.
        AppDriver.await("the retry view", () -> main.findViewById(R.id.no_internet).isShown());

        // The entry is restored before the retry, so the reload succeeds.
        contacts.set("12345678", contact);
        main.findViewById(R.id.no_internet_bt).performClick();
        AppDriver.await("the contact data", () -> AppDriver.texts(main).contains("+56912345678"));
        // After a successful reload, the retry view is set to GONE rather than just covered.
        assertEquals(View.GONE, main.findViewById(R.id.no_internet).getVisibility());
    }
}
