/*
 * Robolectric tests for the contact dialog, tagged "ConfiguracionesContacto" and opened by the
 * edit button on the settings screen. While the contact is unconfirmed, the dialog cannot be
 * dismissed and offers only Confirmar. Confirming sends the phone and alternate email to the stub,
 * which stores them under the student's digits, and the profile then reloads with the new values.
 * After that, the dialog can be dismissed and offers Guardar. The second test checks that an empty
 * phone, an eight-digit phone or a malformed email each stop the save with their own message,
 * without any request.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsDriver;
import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PhoneConfigDialogTest {

    /**
     * Dialog tag awaited by SettingsDriver.awaitDialog.
     */
    private static final String TAG = "ConfiguracionesContacto";

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    @Test
    public void editContactConfirmsAndSavesPhoneAndAlternateEmail() {
        MainActivity main = AppDriver.openMain("12.345.678-5", "clave123");
        SettingsDriver.openSettings(main);
        main.findViewById(R.id.btn_edit).performClick();
        DialogFragment contact = SettingsDriver.awaitDialog(main, TAG, "ana.soto@alumnos.campus.example");
        Dialog dialog = contact.requireDialog();
        // The country prefix and the nine-digit number sit in separate views.
        assertTrue(SettingsDriver.texts(contact).contains("+56\n912345678\n"));
        // Not yet confirmed: the only way out is confirming.
        assertFalse(contact.isCancelable());
        assertNull(AppDriver.button(dialog.getWindow().getDecorView(), "Cerrar"));

        SettingsDriver.type(dialog, R.id.ft_telefono, "923456789");
        SettingsDriver.type(dialog, R.id.ft_correo_alt, "ana.soto@correo.example");
        SettingsDriver.tap(contact, "Confirmar");
        AppDriver.await("the dialog to close", () -> !dialog.isShowing());

        // The stub stores contacts under the student's RUT digits without dots or check digit.
        JsonNode stored = StubBackend.data("settings").at("/contacts/12345678");
        assertEquals("923456789", stored.path("celular").asText());
        assertEquals("ana.soto@correo.example", stored.path("email_opcional").asText());
        // The profile shows prefix and number joined, so this wait confirms the reload after
        // saving.
        AppDriver.await("the profile to reload", () -> AppDriver.texts(main).contains("+56923456789"));
        assertTrue(AppDriver.texts(main).contains("ana.soto@correo.example"));
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.divoc_dialog_config_fono_msj_update_ok)));

        main.findViewById(R.id.btn_edit).performClick();
        DialogFragment again = SettingsDriver.awaitDialog(main, TAG, "923456789");
        assertTrue(again.isCancelable());
        // With the contact now confirmed, the save button is labelled Guardar.
        assertNotNull(AppDriver.button(again.requireDialog().getWindow().getDecorView(), "Guardar"));
        SettingsDriver.tap(again, "Cerrar");
    }

    @Test
    public void saveRefusesMissingShortOrMalformedFields() {
        MainActivity main = AppDriver.openMain("11.111.111-1", "campus2026");
        SettingsDriver.openSettings(main);
        main.findViewById(R.id.btn_edit).performClick();
        DialogFragment contact = SettingsDriver.awaitDialog(main, TAG, "987654321");
        Dialog dialog = contact.requireDialog();

        SettingsDriver.type(dialog, R.id.ft_telefono, "");
        SettingsDriver.tap(contact, "Confirmar");
        assertTrue(SettingsDriver.texts(contact).contains(main.getString(R.string.msj_faltan_campos)));
        AppDriver.outlastSnackbar();
        // Eight digits, one short of the nine required.
        SettingsDriver.type(dialog, R.id.ft_telefono, "98765432");
        SettingsDriver.tap(contact, "Confirmar");
        assertTrue(SettingsDriver.texts(contact).contains(main.getString(R.string.main_dialog_config_msj_numero_nueve_cifras)));
        AppDriver.outlastSnackbar();
        SettingsDriver.type(dialog, R.id.ft_telefono, "987654321");
        String wrongEmail = main.getString(R.string.divoc_dialog_contacto_msj_correo_erroneo);
        // One address lacks a dot in its domain and the other has a space before the @; both give
        // the wrong-email message.
        for (String email : new String[]{"pedro@correo", "pedro munoz@correo.example"}) {
            SettingsDriver.type(dialog, R.id.ft_correo_alt, email);
            SettingsDriver.tap(contact, "Confirmar");
            assertTrue(email, SettingsDriver.texts(contact).contains(wrongEmail));
            AppDriver.outlastSnackbar();
        }
        // None of the refused saves reached the backend, and the dialog is still open for
        // correction.
        assertFalse(StubBackend.requests.contains("POST /v2/divoc/update_contacto/"));
        assertTrue(dialog.isShowing());
    }
}
