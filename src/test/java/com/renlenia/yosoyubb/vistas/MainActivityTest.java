/*
 * Exercises the main screen under Robolectric against the stub backend. It covers bottom
 * navigation and back, the configuration gate, the More menu's sections and the home page's tabs
 * and links. It also covers logout and session expiry, the version check, module-parameter
 * loading, usage reporting on pause, first-start setup with the location permission, and the
 * top-right action button. Shell starts and reopens MainActivity, taps tabs, waits for dialogs and
 * reads preferences, while AppDriver waits on asynchronous answers. StubBackend's seed and request
 * log let tests change server answers and count calls, and ActivityController lifecycle steps
 * trigger the checks the activity runs on resume and pause.
 */
package com.renlenia.yosoyubb.vistas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.attendance.AsistenciaFragment;
import app.calendar.CalendarFragment;
import app.finance.FinanceFragment;
import app.home.HomeFragment;
import app.library.LibraryFragment;
import app.menu.MenuFragment;
import app.ui.health.SaludMenuFragment;
import agenda.AgendaFragment;
import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlenia.yosoyubb.R;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.params.SelectedParameters;
import app.util2.UserPrefs;
import settings.SettingsFragment;
import ui.incidents.AlertController;
import testing.AppDriver;
import ui.incidents.IncidentsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
    }

    /**
     * Reads the bottom bar's checked item, which is checked separately from the fragment shown.
     */
    private static int selectedTab(MainActivity main) {
        return ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId();
    }

    /** The seeded entry of today's day of the week for the student (period 2026/2 for classes). */
    private static String todays(String list, String field) {
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday and is compared with
        // each entry's dia, so the expectation follows the real clock.
        int today = LocalDate.now().getDayOfWeek().getValue();
        // Scans the seeded home data so the expected text is whatever the stub serves today;
        // entries with periodo 1 are skipped and the first match wins.
        for (JsonNode entry : StubBackend.data("home").withArray(list)) {
            if (entry.path("rut").asText().equals("12345678") && entry.path("dia").asInt() == today
                    && !entry.path("periodo").asText().equals("1")) {
                return entry.path(field).asText();
            }
        }
        // Fails loudly when the seed has nothing for today, instead of returning a value an
        // assertion might match by accident.
        throw new AssertionError("no seeded " + list + " today");
    }

    @Test
    public void bottomNavigationOpensEachTabWithItsTitleAndBackReturnsHome() {
        // Home is the starting tab, and its title shows in the action bar.
        MainActivity main = Shell.start().get();
        assertTrue(Shell.shown(main) instanceof HomeFragment);
        assertEquals("Inicio", Shell.title(main));

        Shell.tap(main, R.id.navigation_horario);
        assertTrue(Shell.shown(main) instanceof app.screens.SubjectsFragment);
        assertEquals("Horario", Shell.title(main));

        Shell.tap(main, R.id.navigation_configuracion);
        assertTrue(Shell.shown(main) instanceof SettingsFragment);
        assertEquals("Configuración", Shell.title(main));
        // Waits for the configuration tab's about page before leaving it.
        Shell.awaitAboutPage(main);

        Shell.tap(main, R.id.navigation_more);
        assertTrue(Shell.shown(main) instanceof MenuFragment);
        assertEquals("Más", Shell.title(main));

        // Back from a tab selects home again and leaves no back-stack entries, rather than closing
        // the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shell.settle();
        assertEquals(R.id.navigation_inicio, selectedTab(main));
        assertTrue(Shell.shown(main) instanceof HomeFragment);
        assertEquals("Inicio", Shell.title(main));
        assertEquals("home is the bottom of the back stack", 0,
                main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void configurationGateShowsTheConfigDialogInsteadOfASection() {
        MainActivity main = Shell.start().get();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Configuraciones")).dismiss();
        // The setup dialog opened by a fresh login is closed first, so the later lookup can only
        // find a newly opened one.
        Shell.settle();
        // Without a saved career code the gate refuses sections.
        Shell.prefs("MiUBB_Usuario").edit().remove("crr_codigo").commit();

        main.findViewById(R.id.navigation_horario).performClick();
        AppDriver.idle();   // not Shell.tap: its 2 s would outlast the short snackbar

        // The refused tap leaves home shown and selected, shows a snackbar and reopens the
        // configuration dialog.
        assertTrue(Shell.shown(main) instanceof HomeFragment);
        assertEquals(R.id.navigation_inicio, selectedTab(main));
        assertTrue(AppDriver.texts(main).contains("Debes configurar tu carrera y periodo"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Configuraciones"));
    }

    @Test
    public void moreMenuOpensEachOfItsEightSections() {
        MainActivity main = Shell.start().get();
        // Ordered as the More menu's items 0 to 7; a reordered menu fails at the first index that
        // no longer matches.
        Class<?>[] sections = {SaludMenuFragment.class, FinanceFragment.class, LibraryFragment.class,
                app.grades.SubjectsFragment.class, AgendaFragment.class, CalendarFragment.class,
                AsistenciaFragment.class, IncidentsFragment.class};
        for (int i = 0; i < sections.length; i++) {
            // Going home first makes every pass start from a fresh More list rather than the
            // previous section.
            Shell.tap(main, R.id.navigation_inicio);
            Shell.tap(main, R.id.navigation_more);
            ListView menu = Shell.shown(main).requireView().findViewById(R.id.lv_menu);
            assertEquals(8, menu.getAdapter().getCount());
            // Clicks with the adapter's own row view, passing i as both position and id, as a real
            // tap would deliver them.
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Shell.settle();
            assertEquals(sections[i], Shell.shown(main).getClass());
            // a page's answer arriving after the page is gone throws (a race, as in AboutFragment)
            AppDriver.awaitAnswers();
            Shell.settle();
        }
    }

    @Test
    public void homeShowsTodaysClassesAndEventsAndOpensLinksAgendaAndGrades() {
        MainActivity main = Shell.start().get();
        // Expected texts are read from the seed before the page's answers are awaited.
        String todaysClass = todays("schedule", "agn_nombre");
        String todaysEvent = todays("events", "nombre");
        // a type that is none of the three (no icon) still shows
        for (JsonNode event : StubBackend.data("home").withArray("events")) {
            ((ObjectNode) event).put("tipo", 9);
        }
        // Each pager page fills in after its own request answers, so each expected text is awaited
        // rather than asserted at once.
        Fragment home = Shell.shown(main);
        String shown = AppDriver.texts(home.requireView());
        // The assertion message is the shown text itself, so a failure prints what was on screen.
        assertTrue(shown, shown.contains("Clases") && shown.contains("Eventos") && shown.contains("Enlaces"));
        AppDriver.await("today's classes", () -> AppDriver.texts(home.requireView()).contains(todaysClass));

        // Pages are switched without smooth scrolling so they are created at once; ViewPager2's
        // fragment adapter tags its fragments f plus the item id (the position by default), which
        // is how the links page is found as f2.
        ViewPager2 pager = home.requireView().findViewById(R.id.vp_inicio);
        pager.setCurrentItem(1, false);
        AppDriver.await("today's events", () -> AppDriver.texts(home.requireView()).contains(todaysEvent));

        pager.setCurrentItem(2, false);
        Shell.settle();
        ListView links = home.getChildFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.lv_lista);
        // Row 2 of the links list starts an ACTION_VIEW intent for its URL.
        links.performItemClick(links.getAdapter().getView(2, null, links), 2, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://moodle.campus.example", opened.getDataString());

        // The agenda shortcut opens a More section, so the bottom bar moves to More.
        home.requireView().findViewById(R.id.btn_inicio_agenda).performClick();
        Shell.settle();
        assertTrue(Shell.shown(main) instanceof AgendaFragment);
        assertEquals(R.id.navigation_more, selectedTab(main));

        // Returning home puts the grades shortcut back on screen; it too selects More.
        Shell.tap(main, R.id.navigation_inicio);
        Shell.shown(main).requireView().findViewById(R.id.btn_inicio_notas).performClick();
        Shell.settle();
        assertTrue(Shell.shown(main) instanceof app.grades.SubjectsFragment);
        assertEquals(R.id.navigation_more, selectedTab(main));
    }

    @Test
    public void logoutFromTheTopBarClearsEveryStoreAndOpensLogin() {
        MainActivity main = Shell.start().get();
        // The power button in the custom action bar asks for confirmation before logging out.
        main.getCustomActionBarView().findViewById(R.id.onOff).performClick();
        Shell.settle();
        Dialog confirm = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(confirm).contains("¿Deseas cerrar la sesión?"));
        Shell.press(confirm, "Aceptar");

        // Logout empties the user and JWT preference files and removes the stored Firebase token,
        // which then reads as the default passed in.
        assertTrue(Shell.prefs("MiUBB_Usuario").getAll().isEmpty());
        assertTrue(Shell.prefs("jwt_pref").getAll().isEmpty());
        assertEquals("-", Shell.prefs("firebase_pref").getString("firebase_token_tag", "-"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void expiredSessionShowsItsDialogWhoseOkLogsOut() {
        ActivityController<MainActivity> controller = Shell.start();
        // Clearing the stub's sessions makes the stored token unknown, so the check run on
        // resuming is answered as expired.
        StubBackend.sessions.clear();
        controller.pause().stop().restart().resume();

        // Accepting the expiry dialog logs out, clearing the logged-in flag and starting login.
        Shell.press(Shell.awaitDialog("Tu sesión expiró"), "Aceptar");

        assertFalse(Shell.prefs("MiUBB_Usuario").getBoolean("IsUserLoggedIn", false));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionCheckOffersTheUpdateUntilToldNotToShowItAgain() {
        // Raising the seeded latest version makes the first start offer an update.
        StubBackend.data("home").with("version").put("latest", 2);
        ActivityController<MainActivity> controller = Shell.start();
        AppDriver.await("the update dialog", () -> AppDriver.latestDialog("NotShowAgainDialog") != null);
        Dialog update = AppDriver.latestDialog("NotShowAgainDialog");
        assertTrue(AppDriver.texts(update).contains("nueva versión de Mi Campus"));
        // Ticking the box before accepting stores the choice, so the next check stays silent.
        update.findViewById(R.id.cb_no_mostrar).performClick();
        Shell.press(update, "Aceptar");

        controller.pause().stop().restart().resume();
        // Resuming runs the version check again; waiting for a second request to the version
        // endpoint ensures the check ran before asserting that no dialog followed.
        AppDriver.await("the second check", () -> StubBackend.requests.stream()
                .filter(r -> r.startsWith("GET /app/get_version/28/1/")).count() == 2);
        Shell.settle();
        assertNull(AppDriver.latestDialog("NotShowAgainDialog"));
    }

    @Test
    public void versionCheckBlocksOldVersionsAndRetriesAfterAFailure() {
        // With min_supported raised to 2, the start shows the blocking dialog rather than the
        // optional update.
        StubBackend.data("home").with("version").put("latest", 3).put("min_supported", 2);
        ActivityController<MainActivity> controller = Shell.start();
        MainActivity main = controller.get();
        Shell.press(Shell.awaitDialog("ya no funciona"), "Aceptar");
        // Accepting opens a view intent on the store listing, which ends with the app's package
        // id.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.renlenia.yosoyubb"));

        // The next start fails to check (the backend doesn't know the app id): the retry dialog,
        // whose button checks again.
        Shell.prefs("MiUBB_Usuario").edit().putString("ubb_app", "99").commit();
        // Resuming with the unknown app id makes the version check fail, which brings up the retry
        // dialog.
        controller.pause().stop().restart().resume();
        Dialog retry = Shell.awaitDialog("No se pudo verificar la versión");
        // The seed and the app id are restored before retry, so the retried check succeeds and
        // marks the version supported.
        StubBackend.data("home").with("version").put("min_supported", 1);
        Shell.prefs("MiUBB_Usuario").edit().putString("ubb_app", "28").commit();
        Shell.press(retry, "Reintentar");
        AppDriver.await("the supported flag", () -> Shell.prefs("version_pref").getBoolean("supported_tag", false));
        // The retry dialog is gone once the check passes.
        assertNull(Shell.dialogWith("No se pudo verificar la versión"));
    }

    @Test
    public void moduleParametersAreLoadedOncePerVersionAndAFailureOffersRetry() {
        Shell.start();
        // Parameters load after login; ind_parametros set to 1 marks them stored, and the module
        // values are saved alongside.
        AppDriver.await("the parameters saved", () -> UserPrefs.getIndParams(context()).equals("1"));
        assertEquals("3", UserPrefs.getSalud(context()));
        assertEquals("7", UserPrefs.getAgenda(context()));
        assertEquals("6", UserPrefs.getConvenios(context()));

        // Removing the params seed makes the endpoint fail, and resetting the flag to 0 forces a
        // reload on the next open.
        JsonNode params = StubBackend.seed.remove("params");
        Shell.prefs("MiUBB_Usuario").edit().putString("ind_parametros", "0").commit();
        Shell.reopen();
        Dialog failed = Shell.awaitDialog("No se pudo cargar la configuración");
        // The seed is put back before retry is pressed, so the retried request succeeds.
        StubBackend.seed.set("params", params);
        Shell.press(failed, "Reintentar");
        AppDriver.await("the parameters saved", () -> UserPrefs.getIndParams(context()).equals("1"));

        // With the flag back at 1 this reopen sends no request, so the count stays at three.
        Shell.reopen();
        assertEquals("after login, the failed one, the retry; none once stored", 3, StubBackend.requests.stream()
                .filter(r -> r.startsWith("GET /v3/config/get_parametros_yosoyubb/")).count());
    }

    @Test
    public void visitedSectionsAreSentOnPauseAndKeptUntilAccepted() {
        // The selection singleton is emptied first so visits from earlier tests cannot leak into
        // the sent list.
        SelectedParameters.getInstance().getSelected().clear();
        ActivityController<MainActivity> controller = Shell.start();
        MainActivity main = controller.get();
        AppDriver.await("the parameters saved", () -> UserPrefs.getIndParams(context()).equals("1"));
        // Schedule, configuration and the agenda shortcut are visited, each adding its section
        // code to the selection.
        Shell.tap(main, R.id.navigation_horario);
        Shell.tap(main, R.id.navigation_configuracion);
        Shell.awaitAboutPage(main);
        Shell.tap(main, R.id.navigation_inicio);
        Shell.shown(main).requireView().findViewById(R.id.btn_inicio_agenda).performClick();
        Shell.settle();

        // Pausing sends the visited sections with the user's RUT, and the list is emptied only
        // once the server accepts them.
        controller.pause();
        AppDriver.await("the usage sent", () -> SelectedParameters.getInstance().getSelected().isEmpty());
        assertEquals("[12345678 [2, 11, 7]]", StubBackend.usage.toString());

        // A second visit is paused with sessions cleared: the send is refused, the expiry dialog
        // appears, the visit stays queued and no new usage is recorded.
        controller.resume();
        Shell.tap(main, R.id.navigation_horario);
        StubBackend.sessions.clear();
        controller.pause();
        AppDriver.await("the rejected send", () -> Shell.dialogWith("Tu sesión expiró") != null);
        assertEquals("[2]", SelectedParameters.getInstance().getSelected().toString());
        assertEquals(1, StubBackend.usage.size());
    }

    @Test
    public void freshLoginConfiguresAndAsksForLocationAndTheNoticeShowsUntilAccepted() {
        MainActivity main = Shell.start().get();
        // The location notice was already accepted during login, so none shows here.
        assertNull("the notice was accepted at login", AppDriver.latestDialog("ErrorDialog"));
        DialogFragment config = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Configuraciones");
        assertNotNull(config);
        // A fresh start requests location permissions; the result is delivered by hand, and -1 is
        // PackageManager.PERMISSION_DENIED for both.
        ShadowActivity.PermissionsRequest location = shadowOf(main).getLastRequestedPermission();
        assertTrue(location.requestedPermissions[0].contains("LOCATION"));
        main.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, new int[]{-1, -1});
        Dialog denied = Shell.awaitDialog("enviar alertas");
        // The denial message must not contain a doubled period.
        assertFalse(AppDriver.texts(denied), AppDriver.texts(denied).contains(".."));
        Shell.press(denied, "Cancelar");
        // Once setup is dismissed after the denial, the notice about deleted COVID registry data
        // shows.
        config.dismiss();
        Shell.settle();
        assertNotNull(Shell.dialogWith("Los datos del registro COVID fueron eliminados"));

        // Without the stored location choice the next start shows the notice again; accepting it
        // stores the choice, and a third start shows neither the notice nor setup.
        Shell.prefs("MiUBB_Usuario").edit().remove("uso_de_localizacion").commit();
        Shell.reopen();
        Dialog notice = AppDriver.latestDialog("ErrorDialog");
        assertNotNull(notice);
        notice.findViewById(R.id.btn_aviso_aceptar).performClick();
        assertTrue(UserPrefs.isLocationAllowed(context()));
        MainActivity later = Shell.reopen().get();
        assertNull(AppDriver.latestDialog("ErrorDialog"));
        assertNull("no setup on a later start", later.getSupportFragmentManager().findFragmentByTag("Configuraciones"));
    }

    @Test
    public void topRightButtonDoesWhatTheVisibleScreenSet() {
        Shell.start();
        // A later start opens no setup dialog, so any configuration dialog found below comes from
        // the button.
        MainActivity main = Shell.reopen().get();
        // The right action-bar button does what the visible screen assigned; on home, that opens
        // configuration.
        main.getCustomActionBarView().findViewById(R.id.btnRight).performClick();
        Shell.settle();
        DialogFragment config = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Configuraciones");
        assertNotNull("home: configuration", config);
        config.dismiss();

        Shell.tap(main, R.id.navigation_more);
        ListView menu = Shell.shown(main).requireView().findViewById(R.id.lv_menu);
        // Item 7 is incidents, whose right button opens the map controller.
        menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
        Shell.settle();
        main.getCustomActionBarView().findViewById(R.id.btnRight).performClick();
        Shell.settle();
        assertTrue("incidents: the map", Shell.shown(main) instanceof AlertController);

        Shell.tap(main, R.id.navigation_horario);
        // The schedule tab assigns no action, so the screen stays the same and no dialog opens.
        main.getCustomActionBarView().findViewById(R.id.btnRight).performClick();
        Shell.settle();
        assertTrue("schedule: nothing", Shell.shown(main) instanceof app.screens.SubjectsFragment);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Configuraciones"));
    }

    /**
     * Application context for the static preference helpers.
     */
    private static android.content.Context context() {
        return androidx.test.core.app.ApplicationProvider.getApplicationContext();
    }
}
