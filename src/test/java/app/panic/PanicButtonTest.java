/*
 * Robolectric tests of the panic button in MainActivity's bottom bar, pressed through raw touch
 * events. How long it is held decides what happens: a hint, a tutorial screen, or an alert. The
 * alert path needs zones in PanicButtonFragment's static "zones" field and a last known GPS
 * position. The tests set that position on the shadow LocationManager, toggle StubBackend's
 * "incidents" service, and check both the shown messages and the alerts stored in StubBackend's
 * data.
 */
package app.panic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import backend.StubBackend;

import com.fasterxml.jackson.databind.JsonNode;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.loansincj.Screens;

@RunWith(RobolectricTestRunner.class)
public class PanicButtonTest {

    private MainActivity main;
    private View panic;

    @Before
    public void host() throws Exception {
        AppDriver.startHost();
        Application app = ApplicationProvider.getApplicationContext();
        // Grants fine and coarse location before the activity opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fresh app process: no zones loaded yet.
        Field zones = PanicButtonFragment.class.getDeclaredField("zones");
        zones.setAccessible(true);
        // A static field keeps its value from earlier tests, so it is reset here before the
        // activity opens.
        zones.set(null, null);
        main = AppDriver.openMain("12.345.678-5", "clave123");
        panic = main.findViewById(R.id.navigation_panic_button);
    }

    /**
     * True once the static zones field is set; reflection errors become test failures.
     */
    private static boolean zonesLoaded() {
        try {
            Field zones = PanicButtonFragment.class.getDeclaredField("zones");
            zones.setAccessible(true);
            return zones.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void placeUserAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Timestamped now, so the fix is not old.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // This becomes the GPS provider's last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Holds the button for the given time; waits for the zones while it is held. */
    private void press(long millis, boolean waitForZones) {
        // Six idle seconds first clear any message left from an earlier press, as the next line
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse("earlier messages are gone", AppDriver.texts(main).contains("zona cubierta"));
        long down = SystemClock.uptimeMillis();
        // Down and up share downTime, and the up's event time is down + millis, so the hold length
        // comes from the timestamps and not from real waiting.
        panic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Screens.settle();
        // Zones load while the button is held, and waiting here makes sure the release sees them.
        if (waitForZones) {
            AppDriver.await("the panic zones", PanicButtonTest::zonesLoaded);
        }
        panic.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.settle();
    }

    @Test
    public void shortPressesShowTheHintOrTheTutorial() {
        // A 1000 ms hold gives the hint.
        press(1000, false);
        AppDriver.await("the hint", () -> AppDriver.texts(main).contains("Mantén presionado el botón para enviar una alerta"));

        // A 3500 ms hold opens the tutorial fragment tagged "PanicButton".
        press(3500, false);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("PanicButton"));
    }

    @Test
    public void aLongPressInsideAZoneSendsTheAlertWithThePosition() {
        placeUserAt(-36.8221, -73.0135);
        // A 6500 ms hold at a position inside a served zone sends the alert.
        press(6500, true);
        AppDriver.await("the confirmation", () -> AppDriver.texts(main).contains("Tu alerta fue enviada"));
        JsonNode alerts = StubBackend.data("incidents").withArray("alertas");
        // Exactly one alert is stored, holding the user id, the zone name, a message built from
        // that zone name, and the coordinates as text.
        assertEquals(1, alerts.size());
        assertEquals("12345678", alerts.get(0).path("rut").asText());
        assertEquals("Campus Concepción", alerts.get(0).path("zona").asText());
        assertEquals("Necesito ayuda Campus Concepción", alerts.get(0).path("mensaje").asText());
        assertEquals("-36.8221", alerts.get(0).path("latitud").asText());
        assertEquals("-73.0135", alerts.get(0).path("longitud").asText());
    }

    @Test
    public void outsideEveryZoneWithoutAFixOrWithoutZonesTheCodesMessagesShow() {
        // The zones can't load: the press still answers (no zone holds the position).
        StubBackend.data("incidents").put("fuera_de_servicio", true);
        placeUserAt(-36.8221, -73.0135);
        // Does not wait for zones: they never load, and the press still reports no zone.
        press(6500, false);
        AppDriver.await("no zone", () -> AppDriver.texts(main).contains("Tu ubicación no está dentro de una zona cubierta"));

        StubBackend.data("incidents").put("fuera_de_servicio", false);
        // A position outside every zone, so no alert is stored.
        placeUserAt(-33.4489, -70.6693);
        press(6500, true);
        AppDriver.await("outside", () -> AppDriver.texts(main).contains("Tu ubicación no está dentro de una zona cubierta"));
        assertEquals(0, StubBackend.data("incidents").withArray("alertas").size());

        LocationManager manager = (LocationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Clearing the last known location leaves no fix for the next press.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        press(6500, true);
        AppDriver.await("no fix", () -> AppDriver.texts(main).contains("Ubicación GPS no disponible"));
        assertTrue(StubBackend.data("incidents").withArray("alertas").isEmpty());
    }
}
