/*
 * Stand-in for Google Play services location (DESIGN §2): a Robolectric shadow of LocationServices.
 * Play services is not on these machines, so the real FusedLocationProviderClient answers "API not
 * available". This shadow hands the app a client (StandInLocationClient) that delivers the fixes a
 * test or the start sets with setLocation(location); null means no fix (callbacks hear that location
 * is unavailable). Activate it with @Config(shadows = ShadowLocationServices.class).
 */
package location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Routes the app to the shared StandInLocationClient and a settings client whose
 * checkLocationSettings always succeeds with a null result, unlike Play services, which answers
 * with a LocationSettingsResponse or fails when settings fall short.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    /** Location settings are always satisfied here. */
    private static final SettingsClient SETTINGS = new SettingsClient() {
        @Override
        public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            return Tasks.forResult(null);
        }

        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            throw new UnsupportedOperationException("not in the stand-in");
        }
    };

    /** Sets the device's current fix (null = none) and delivers it to every registered callback. */
    public static void setLocation(Location location) {
        StandInLocationClient.current().setLocation(location);
    }

    /** A fix at the given point with the given accuracy in metres. */
    public static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return StandInLocationClient.current();
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return StandInLocationClient.current();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return SETTINGS;
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return SETTINGS;
    }
}
