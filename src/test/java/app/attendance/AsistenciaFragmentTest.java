package app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppDriver.await;
import static testing.AppDriver.button;
import static testing.AppDriver.idle;
import static testing.AppDriver.latestDialog;
import static testing.AppDriver.openMain;
import static testing.AppDriver.startHost;
import static testing.AppDriver.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import attendance.ClassSession;

import backend.StubBackend;

import camera.ShadowPreviewSurface;
import camera.ShadowStandInCamera;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import location.ShadowLocationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import ui.attendance.ClassScheduleAdapter;

/** The attendance screen (Más -> Asistencia) against the stand-ins (backend, location, camera): available classes, token, QR, permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocationServices.class, ShadowStandInCamera.class, ShadowPreviewSurface.class})
public class AsistenciaFragmentTest {

    // Both location permissions, in the order the app's prompt lists them; answerPrompt compares
    // against this order, and granting them up front lets openAttendanceWithLocation skip the
    // prompt.
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    /** Inside the Concepción campus of the seed. */
    private static final double LAT = -36.8272;
    // Together with LAT, the position every fix reports; stored records are compared to these
    // within 1e-9, so the coordinates must reach the backend unchanged.
    private static final double LON = -73.0500;

    // The logged-in activity, made fresh for each test by setUp.
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The stub host must be running before openMain logs in, because the login itself goes
        // through it.
        startHost();
        main = openMain("12.345.678-5", "clave123");
    }

    // Selects the "more" tab and clicks row 6 of its menu list, which opens the attendance screen;
    // without location granted the screen then raises the permission prompt.
    private void openAttendance() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        idle();
        ListView menu = main.findViewById(R.id.lv_menu);
        // The row view may be null here; only the position and id, both 6, choose the entry.
        menu.performItemClick(null, 6, 6);
        idle();
    }

    // Grants location before opening, so no prompt appears and the wait ends once the open class
    // is listed.
    private void openAttendanceWithLocation() {
        shadowOf(main).grantPermissions(LOCATION);
        openAttendance();
        await("the available classes", () -> texts(main).contains("Cálculo Integral"));
    }

    // Reads which drawable resource the action bar's GPS icon was last set from, by entry name, so
    // tests can check the accuracy level shown.
    private String gpsIcon() {
        ImageView icon = main.getSupportActionBar().getCustomView().findViewById(R.id.iv_bar_gps);
        return main.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // Publishes a fix at the campus point with the given accuracy and idles so the screen's
    // listeners see it before the next check.
    private void fix(float accuracy) {
        ShadowLocationServices.setLocation(ShadowLocationServices.fix(LAT, LON, accuracy));
        idle();
    }

    // Fills the newest token dialog and presses OK; a missing dialog fails the test at once rather
    // than in findViewById.
    private void typeToken(String token) {
        Dialog dialog = latestDialog("TokenInputDialog");
        assertNotNull("the token dialog", dialog);
        ((EditText) dialog.findViewById(R.id.et_token)).setText(token);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    // Waits for any alert and returns its texts: the message, then each button label, each
    // followed by a newline, e.g. "Tu asistencia fue registrada.\nAceptar\n".
    private String awaitMessage() {
        await("a message", () -> latestDialog("AlertDialog") != null);
        return texts(latestDialog("AlertDialog"));
    }

    // Copies the stub's stored attendance records; it reads them again on every call, so it
    // reflects requests handled since the last read.
    private List<JsonNode> registros() {
        List<JsonNode> out = new ArrayList<>();
        StubBackend.data("attendance").withArray("registros").forEach(out::add);
        return out;
    }

    @Test
    public void screenShowsTheOpenClassTodaysScheduleAndGpsAccuracy() {
        openAttendanceWithLocation();
        String page = texts(main);
        assertTrue(page, page.contains("Clase disponible") && page.contains("Sección 1")
                && page.contains("Juan Pérez Díaz") && page.contains("Abierta"));
        assertFalse("a class that opens later is not listed", page.contains("Estructuras de Datos"));

        // Accuracy picks the icon level: 5 gives 100, 35 gives 60, 80 gives 10, and no fix at all
        // gives the off icon.
        fix(5f);
        assertEquals("ic_loc_100_white_100px", gpsIcon());
        fix(35f);
        assertEquals("ic_loc_60_white_100px", gpsIcon());
        fix(80f);
        assertEquals("ic_loc_10_white_100px", gpsIcon());
        ShadowLocationServices.setLocation(null);
        idle();
        assertEquals("ic_loc_off_white_100px", gpsIcon());

        ((ViewPager2) main.findViewById(R.id.menu_widget)).setCurrentItem(1, false);
        await("today's schedule asked for", () -> StubBackend.requests.stream().anyMatch(r -> r.contains("/get_horario/12345678/")));
    }

    @Test
    public void scheduleRowsFollowSessionsAddedAfterTheEmptyRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ClassSession> sessions = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ClassScheduleAdapter(sessions, "Sin clases"));
        activity.setContentView(list);
        idle();
        sessions.add(new ObjectMapper().readValue("{\"asignatura\": \"Cálculo II\", \"estado\": "
                + "{\"texto\": \"Abierta\", \"color_fondo\": \"#2E7D32\", \"color_texto\": \"#FFFFFF\"}}", ClassSession.class));
        list.getAdapter().notifyDataSetChanged();
        // An explicit measure and layout make the RecyclerView bind its rows so texts can read
        // them; 320 by 480 is just large enough for one row.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        assertEquals("Cálculo II\nAbierta\n", texts(list));
    }

    @Test
    public void tokenWithAFixIsSentWithTheCoordinates() {
        openAttendanceWithLocation();
        // With a fix already present, the token goes out at once and the single stored record
        // carries that fix's coordinates.
        fix(8f);
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        typeToken("0427");
        assertEquals("Tu asistencia fue registrada.\nAceptar\n", awaitMessage());
        assertEquals(1, registros().size());
        assertEquals(LAT, registros().get(0).path("latitud").asDouble(), 1e-9);
        assertEquals(LON, registros().get(0).path("longitud").asDouble(), 1e-9);
    }

    @Test
    public void tokenWithoutAFixWaitsForOneOrSaysGpsIsOff() {
        openAttendanceWithLocation();
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        typeToken("0427");
        // With no fix yet, the submission waits behind the loading dialog and shows no alert.
        assertTrue("waits with the loading dialog", latestDialog("LoadingDialog") != null);
        assertNull(latestDialog("AlertDialog"));
        // The first fix to arrive completes the pending submission.
        fix(12f);
        assertEquals("Tu asistencia fue registrada.\nAceptar\n", awaitMessage());
        assertEquals(1, registros().size());
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();

        // no fix for a while: the wait ends on the tracker's timeout with a retry offer
        ShadowLocationServices.setLocation(null);
        idle();
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        typeToken("0427");
        // Advancing the main looper's clock by four seconds runs the delayed timeout, so this
        // check needs the tracker's wait to be no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(awaitMessage().contains("No se pudo obtener tu ubicación"));
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Cancelar").performClick();
        idle();

        // location switched off on the phone
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        typeToken("0427");
        // With location disabled, the screen says so right away instead of waiting for a fix.
        assertTrue(awaitMessage().contains("Activa la ubicación (GPS)"));
    }

    @Test
    public void refusedAndFailedTokensShowTheCodesMessages() {
        openAttendanceWithLocation();
        fix(8f);
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        // Refused by the backend, and shown with its message and a single Aceptar button.
        typeToken("5813");   // the token of a class that is not open now
        assertEquals("El token ingresado no es válido\nAceptar\n", awaitMessage());
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();

        List<Map<String, String>> sent = new ArrayList<>();
        // Every attempt records its form and then fails with a 503, so the size of sent counts the
        // attempts.
        StubBackend.route("PUT", "/asistencia_alumnos/update_asistencia_alumno_with_token/", request -> {
            sent.add(request.form);
            throw new StubBackend.Reply(503, "unavailable");
        });
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        typeToken("0427");
        assertTrue(awaitMessage().startsWith("No se pudo registrar tu asistencia"));
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();
        // Aceptar on the failure alert sends the same request again, which makes the second entry.
        await("the retry", () -> sent.size() == 2);
        assertEquals(sent.get(0), sent.get(1));
        // The typed "0427" arrives as "427", without its leading zero.
        assertEquals("427", sent.get(0).get("token"));
    }

    @Test
    public void qrScreenScansTheCodeAndSendsItWithTheFix() {
        // The QR path needs camera permission as well as location.
        shadowOf(main).grantPermissions("android.permission.CAMERA");
        openAttendanceWithLocation();
        fix(6f);
        ShadowStandInCamera.showCode("UBB-ASIS-220125-S1");
        button(main.getWindow().getDecorView(), "QR").performClick();
        idle();
        assertTrue(texts(main).contains("Escanea el código QR de la clase"));
        assertEquals("Tu asistencia fue registrada.\nAceptar\n", awaitMessage());
        // The record is marked as sent by QR and still carries the current fix.
        assertEquals("qr", registros().get(0).path("via").asText());
        assertEquals(LAT, registros().get(0).path("latitud").asDouble(), 1e-9);
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();
        await("back on the attendance screen", () -> texts(main).contains("Presente"));
    }

    @Test
    public void qrScreenWithoutACameraOffersTheToken() {
        shadowOf(main).grantPermissions("android.permission.CAMERA");
        openAttendanceWithLocation();
        fix(6f);
        ShadowStandInCamera.setPresent(false);
        button(main.getWindow().getDecorView(), "QR").performClick();
        idle();
        assertTrue(awaitMessage().contains("Registra tu asistencia con el token"));
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();
        await("back on the attendance screen", () -> texts(main).contains("Cálculo Integral"));
        assertTrue(registros().isEmpty());
    }

    /**
     * Answers the system permission prompt the app launched last, as Activity's own dispatch does
     * (it clears the pending-request flag, or the next request is answered as cancelled).
     */
    private void answerPrompt(boolean grant, String... expected) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(main).getLastRequestedPermission();
        assertNotNull("a permission prompt", prompt);
        assertEquals(Arrays.asList(expected), Arrays.asList(prompt.requestedPermissions));
        // One result per requested permission, all set the same, as a single user answer to the
        // whole prompt.
        int[] results = new int[prompt.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The results alone do not change what checkSelfPermission reports afterwards, so a grant
        // is also applied to the shadow.
        if (grant) {
            shadowOf(main).grantPermissions(prompt.requestedPermissions);
        }
        ReflectionHelpers.setField(Activity.class, main, "mHasCurrentPermissionsRequest", false);
        // Delivers the answer straight to the activity with the prompt's own request code, so the
        // app matches it to its request.
        main.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
        idle();
    }

    @Test
    public void deniedPermissionsLeadToTheRationaleAndSettingsDialogs() {
        openAttendance();
        answerPrompt(false, LOCATION);
        String settings = awaitMessage();
        assertTrue(settings, settings.startsWith("Para registrar tu asistencia se necesita acceso a la ubicación\n\nPuedes otorgar"));
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Permisos").performClick();
        idle();
        // The intent started by the Permisos button, which must open this app's details page in
        // the system settings.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + main.getPackageName(), opened.getDataString());

        // the token button asks again; once allowed, the token dialog opens
        button(main.getWindow().getDecorView(), "Token").performClick();
        idle();
        answerPrompt(true, LOCATION);
        assertNotNull(latestDialog("TokenInputDialog"));
        latestDialog("TokenInputDialog").findViewById(R.id.btn_cancelar).performClick();
        idle();

        // the QR button explains first when the system says so, then asks, then points to settings
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        button(main.getWindow().getDecorView(), "QR").performClick();
        idle();
        assertEquals("Para registrar tu asistencia con el código QR se necesita acceso a la cámara y a la ubicación\nAceptar\n",
                awaitMessage());
        button(latestDialog("AlertDialog").getWindow().getDecorView(), "Aceptar").performClick();
        idle();
        // The QR prompt lists the camera first and then both location permissions, even though
        // location was granted above.
        answerPrompt(false, "android.permission.CAMERA", LOCATION[0], LOCATION[1]);
        String cameraSettings = awaitMessage();
        assertTrue(cameraSettings, cameraSettings.startsWith("Para registrar tu asistencia con el código QR se necesita acceso a la cámara y a la ubicación\n\n"));
    }
}
