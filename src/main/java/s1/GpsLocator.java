/*
 * Gives a latitude and longitude that are fixed when the object is built. The constructor asks
 * Play services for the last location and stores it in a static field, either at once or through a
 * listener. It then uses that field, or falls back to LocationManager, and the getters only read
 * the chosen Location.
 */
package s1;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

/**
 * Reads the phone's last known position at once, for the panic button. The fused provider's last
 * location is used when its task has already finished; otherwise the fix it delivers later is kept
 * for the next read, and the platform's last GPS (or network) fix answers meanwhile. 0.0 means no
 * position.
 */
public class GpsLocator {
    // Shared by every instance: the fused task usually finishes after the first read.
    private static Location fusedLocation;

    private final Location location;

    public GpsLocator(Context context) {
        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            Task<Location> task = client.getLastLocation();
            // A finished task can be read synchronously; a null or failed result leaves any
            // earlier fusedLocation in place.
            if (task.isComplete()) {
                if (task.isSuccessful() && task.getResult() != null) {
                    fusedLocation = task.getResult();
                }
            } else {
                // The listener only updates the static field. This instance has already chosen its
                // location by then, so only a later GpsLocator sees the new fix.
                task.addOnSuccessListener(found -> {
                    if (found != null) fusedLocation = found;
                });
            }
        } catch (RuntimeException e) {
            // No location permission or no Play services: only the platform fix is left.
        }
        // On a first construction with a pending task, fusedLocation is usually still null here,
        // so the platform fix is used.
        location = fusedLocation != null ? fusedLocation : lastPlatformFix(context);
    }

    private static Location lastPlatformFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is preferred; the network provider is asked only when GPS has no last fix.
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            // Runtime failures such as a SecurityException when permission is missing end as no
            // fix rather than an exception.
            return null;
        }
    }

    public double getLatitude() {
        // With no location from either source, both getters return 0.0.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
