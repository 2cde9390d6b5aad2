/*
 * Stand-in for Google Play services location (DESIGN §2): the FusedLocationProviderClient that
 * ShadowLocationServices hands the app. It keeps the fix set by ShadowLocationServices.setLocation,
 * answers getLastLocation with it and posts it (or "location unavailable" when there is none) to the
 * registered callbacks on their loopers, at registration and on each change.
 */
package location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Acts as the fused client: it keeps one fix per test application, answers location queries with
 * it and posts it to each registered callback on that callback's looper.
 */
public final class StandInLocationClient implements FusedLocationProviderClient {

    private static final StandInLocationClient INSTANCE = new StandInLocationClient();
    private static Object application;

    private final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private Location current;

    /** The device's client; a new application (the next test) starts with no fix and no callbacks. */
    static StandInLocationClient current() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            INSTANCE.reset();
        }
        return INSTANCE;
    }

    void setLocation(Location location) {
        current = location;
        for (Map.Entry<LocationCallback, Looper> entry : callbacks.entrySet()) {
            deliver(entry.getKey(), entry.getValue());
        }
    }

    void reset() {
        callbacks.clear();
        current = null;
    }

    private void deliver(LocationCallback callback, Looper looper) {
        Location fix = current;
        new Handler(looper).post(() -> {
            if (!callbacks.containsKey(callback)) {
                return;
            }
            if (fix != null) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            } else {
                callback.onLocationAvailability(availability(false));
            }
        });
    }

    /** The library's own "available" / "not available" constants (it has no public factory). */
    private static LocationAvailability availability(boolean available) {
        return LocationAvailability.zza.isLocationAvailable() == available ? LocationAvailability.zza : LocationAvailability.zzb;
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // The request's interval and priority are ignored, so callbacks hear only at registration
        // and on setLocation, not on the schedule Play services keeps.
        callbacks.put(callback, looper != null ? looper : Looper.getMainLooper());
        deliver(callback, callbacks.get(callback));
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Location> getLastLocation() {
        return Tasks.forResult(current);
    }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) {
        return getLastLocation();
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        // Priority and token are ignored and the stored fix returns at once, whereas Play services
        // obtains a fresh fix and lets the token cancel it.
        return getLastLocation();
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        return getLastLocation();
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(availability(current != null));
    }

    // Members the app does not call: not served by the stand-in.

    @Override
    public Task<Void> flushLocations() {
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationListener listener) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> setMockLocation(Location location) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public Task<Void> setMockMode(boolean mode) {
        throw new UnsupportedOperationException("not in the stand-in");
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        throw new UnsupportedOperationException("not in the stand-in");
    }
}
