/*
 * Drives the login screen under Robolectric against a stub backend started before each test. It
 * covers the launcher intent, a successful login that stores the session and opens the main
 * screen, the answers to bad input, the shortcut for an already-logged-in user and the
 * privacy-policy page. AppDriver types a RUT, waits for asynchronous answers, finds dialogs and
 * buttons by text and idles the looper. StubBackend records requests and sessions so tests can
 * check what reached the server. A login completes only after the location notice is accepted, so
 * tests that expect the main screen press that dialog first.
 */
package com.renlenia.yosoyubb.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.util2.JwtPrefs;
import app.util2.LoginSession;
import app.util2.UserPrefs;
import backend.StubBackend;

import com.renlenia.yosoyubb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Application context; the preferences the activity writes are read back through it.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void host() throws Exception {
        // Each test starts the stub host so the requests LoginActivity makes have a server to
        // answer them.
        AppDriver.startHost();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        // Resolves the manifest's launcher entry to prove LoginActivity is where the app starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.renlenia.yosoyubb");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(login.findViewById(R.id.et_rut) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_contrasena) instanceof EditText);
        assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText rut = login.findViewById(R.id.et_rut);
        // typeRut enters the digits so the field's formatter inserts the dots and the dash, as the
        // next check shows.
        AppDriver.typeRut(rut, "123456785");
        assertEquals("12.345.678-5", rut.getText().toString());
        ((EditText) login.findViewById(R.id.et_contrasena)).setText("clave123");

        login.findViewById(R.id.btn_login).performClick();
        // The login answer is asynchronous; the location notice is a dialog tagged ErrorDialog,
        // and nothing is saved until it is accepted.
        AppDriver.await("the location notice", () -> AppDriver.latestDialog("ErrorDialog") != null);
        assertEquals("nothing is stored before the notice is accepted", "", JwtPrefs.getJwtToken(context));
        Dialog notice = AppDriver.latestDialog("ErrorDialog");
        // The dialog's button is found by its text inside the decor view rather than by id.
        AppDriver.button(notice.getWindow().getDecorView(), context.getString(R.string.btn_aceptar)).performClick();
        AppDriver.idle();

        // After acceptance, the activity starts MainActivity with the OPEN_MAIN_INTENT extra and
        // finishes itself.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("OPEN_MAIN_INTENT", false));
        assertTrue(login.isFinishing());
        // The stored RUT keeps only the body, without dots or check digit.
        assertEquals("12345678", UserPrefs.getRut(context));
        assertEquals("3041", UserPrefs.getSessionCodes(context).getCrrCodigo());
        // The saved JWT must be a token the stub issued for this RUT, linking the stored token to
        // the server session.
        assertEquals("12345678", StubBackend.sessions.get(JwtPrefs.getJwtToken(context)));
        assertTrue(UserPrefs.isLocationAllowed(context));
    }

    @Test
    public void wrongInputGetsTheCodesAnswers() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText rut = login.findViewById(R.id.et_rut);
        EditText password = login.findViewById(R.id.et_contrasena);
        View button = login.findViewById(R.id.btn_login);

        // empty fields and an invalid RUT: a snackbar, no request
        button.performClick();
        // With both fields empty the click is refused locally; the snackbar text is compared with
        // the string resource.
        AppDriver.await("the empty-fields snackbar", () -> snackbar(login).equals(context.getString(R.string.login_vista_rut_contrasena_vacios)));
        // Lets the first snackbar leave before the next one is awaited.
        AppDriver.outlastSnackbar();
        // With a final digit of 0 the RUT check fails, while 5 passes, so this input is refused
        // before any request is sent.
        AppDriver.typeRut(rut, "123456780");
        password.setText("clave123");
        button.performClick();
        AppDriver.await("the invalid-RUT snackbar", () -> snackbar(login).equals(context.getString(R.string.login_vista_rut_invalido)));
        // Neither refusal reached the stub, so validation runs before any request.
        assertTrue(StubBackend.requests.isEmpty());

        // a wrong password: the server's message
        rut.getText().delete(rut.length() - 1, rut.length());   // backspace, then the right check digit
        // Replacing only the check digit gives the same formatted text as a fresh entry.
        AppDriver.typeRut(rut, "5");
        assertEquals("12.345.678-5", rut.getText().toString());
        password.setText("otra");
        button.performClick();
        // A wrong password gets the server's own message in a dialog, not a local string.
        AppDriver.await("the server's message", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains("RUT o contraseña incorrectos"));
        // Dismissed so that latestDialog in the next step finds the retry dialog and not this one.
        AppDriver.latestDialog().dismiss();

        // no backend: the retry dialog; its retry runs the login again
        StubBackend.stop();
        password.setText("clave123");
        button.performClick();
        AppDriver.await("the retry dialog", () -> AppDriver.latestDialog() != null
                && AppDriver.texts(AppDriver.latestDialog()).contains(context.getString(R.string.login_vista_msj_error_login)));
        // The host is back before retry is pressed, so the repeated login succeeds and reaches the
        // location notice.
        StubBackend.start();
        AppDriver.button(AppDriver.latestDialog().getWindow().getDecorView(), context.getString(R.string.btn_reintentar)).performClick();
        AppDriver.await("the location notice after the retry", () -> AppDriver.latestDialog("ErrorDialog") != null);
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        // A saved login makes the activity skip the form and start MainActivity at once.
        new LoginSession(context).saveLogin("12345678", "Ana María Soto Rojas");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void policyTextOpensThePolicyAndReturns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The policy text is clickable and starts PoliticaActivity.
        login.findViewById(R.id.tv_politica).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PoliticaActivity.class.getName(), next.getComponent().getClassName());

        // The policy activity is built from the exact intent LoginActivity started.
        ActivityController<PoliticaActivity> controller = Robolectric.buildActivity(PoliticaActivity.class, next).setup();
        PoliticaActivity policy = controller.get();
        WebView web = policy.findViewById(R.id.web);
        // The page URL is built on the API client's shared base URL.
        assertEquals(api.ApiClient.sharedUrl + "politica_privacidad/", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because Robolectric's WebView loads nothing; finishing
        // swaps the loading indicator for the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.loading).getVisibility());

        // Back closes the policy page, returning to the login screen.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    /**
     * Returns an empty string when no snackbar is shown, so await predicates can call equals
     * without a null check.
     */
    private static String snackbar(LoginActivity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }
}
