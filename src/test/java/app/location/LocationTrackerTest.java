/*
 * Robolectric tests for LocationTracker, with ShadowLocationServices supplying the fixes. A
 * listener records each callback as "level:icon entry name" and keeps the last Location, and every
 * step idles the main looper so posted callbacks run before the assertions. The tests map
 * accuracies to levels and icons, and check the four-second no-fix timeout and the callback sent
 * on stop.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.renlenia.yosoyubb.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import location.ShadowLocationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** LocationTracker's accuracy levels, icons and timeout, fed by the location stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocationServices.class)
public class LocationTrackerTest {

    /**
     * Callbacks since the last clear, in arrival order; shared by the listener and the assertions.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Null until a callback carries a location; the no-fix callbacks leave it null.
     */
    private Location lastHeard;

    private LocationTracker startedTracker() {
        Application app = ApplicationProvider.getApplicationContext();
        // The permission is granted before startUpdates is called.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationTracker tracker = new LocationTracker();
        tracker.addListener((level, icon, location) -> {
            // Turns the icon resource id into its entry name, so assertions compare names rather
            // than ids.
            heard.add(level + ":" + app.getResources().getResourceEntryName(icon));
            lastHeard = location;
        });
        tracker.startUpdates(app);
        // Runs the callbacks posted by startUpdates, such as the initial no-fix one.
        shadowOf(Looper.getMainLooper()).idle();
        return tracker;
    }

    private String deliver(Location fix) {
        // Clears first, so the returned string holds only the callbacks this fix caused; more than
        // one would show comma-separated.
        heard.clear();
        ShadowLocationServices.setLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(",", heard);
    }

    @Test
    public void fixesGiveLevelsAndIconsByAccuracy() {
        startedTracker();
        // A smaller accuracy radius gives a higher level: 5 and 20 m give level 2, 35 and 50 m
        // give level 1, 60 and 500 m give level 0, each with its own icon.
        assertEquals("2:ic_loc_100_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 5f)));
        assertEquals(-36.82, lastHeard.getLatitude(), 1e-9);
        assertEquals("2:ic_loc_80_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 20f)));
        assertEquals("1:ic_loc_60_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 35f)));
        assertEquals("1:ic_loc_40_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 50f)));
        assertEquals("0:ic_loc_30_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 60f)));
        assertEquals("0:ic_loc_00_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 500f)));
    }

    @Test
    public void noFixTimesOutEveryFourSecondsUntilOneArrives() {
        LocationTracker tracker = startedTracker();
        // Level 4 with the off icon is sent as soon as updates start, before any fix.
        assertEquals("[4:ic_loc_off_white_100px]", heard.toString());
        assertNull(lastHeard);

        heard.clear();
        // Nothing is heard at 3900 ms and one timeout is heard by 4100 ms, which places the
        // timeout in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, heard.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[4:ic_loc_off_white_100px]", heard.toString());

        assertEquals("2:ic_loc_90_white_100px", deliver(ShadowLocationServices.fix(-36.82, -73.03, 10f)));
        heard.clear();
        // After a fix, ten seconds pass with no timeout callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, heard.size());

        tracker.stopUpdates();
        // Stopping sends the off state again.
        assertEquals("[4:ic_loc_off_white_100px]", heard.toString());
    }
}
