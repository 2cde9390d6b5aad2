/*
 * Tracks device location through the fused location provider and reports each update to registered
 * listeners as an accuracy level, a matching icon resource and the Location. A shared instance
 * comes from getInstance; startUpdates subscribes with a fresh callback, and stopUpdates
 * unsubscribes and reports a timeout. When the provider says location is unavailable, a timeout is
 * reported and repeated every four seconds until a location result cancels it. Updates are
 * delivered on the main looper, the same thread as the timeout handler.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.renlenia.yosoyubb.R;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;


public class LocationTracker {
    private final ArrayList<LocationCallback> listeners;
    private static LocationTracker instance;
    private static final Handler mainHandler = new Handler
            (Looper.getMainLooper());
    private FusedLocationProviderClient fusedClient;
    private com.google.android.gms.location.LocationCallback fusedCallback;
    /**
     * The Runnable is held in a field because removeCallbacks matches by identity, and a new
     * method reference would not be removed.
     */
    private final Runnable timeoutRunnable;

    public LocationTracker() {
        listeners = new ArrayList<>();
        timeoutRunnable = this::onTimeout;
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }


    public void startUpdates(Context context) {
        // Removing the old callback first keeps a repeated call from leaving two subscriptions
        // active.
        if (fusedCallback != null && fusedClient != null) {
            fusedClient.removeLocationUpdates(fusedCallback);
        }

        fusedClient = LocationServices.getFusedLocationProviderClient(context);

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested about every 5 seconds and accepted as often as every 2 seconds.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        LocationSettingsRequest locationSettingsRequest = builder.build();

        LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest);

        fusedCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                // If location is disabled, force timeout
                if (!availability.isLocationAvailable()) {
                    // getIconResource(-1) falls outside 0 to 10 and yields the off icon.
                    notifyListeners(TIMEOUT, getIconResource(-1), null);
                    // The timeout report then repeats every 4 seconds, because onTimeout schedules
                    // itself again.
                    scheduleTimeout();
                }
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                cancelTimeout();
                int colorId;

                // Accuracy is a radius in metres, so 15 gives HIGH (2), 35 gives MID (1) and 80
                // gives LOW (0).
                if (locationResult.getLastLocation().getAccuracy() <= 20.0f) {
                    colorId = HIGH_ACCURACY;
                } else if (locationResult.getLastLocation().getAccuracy() <= 50.0f) {
                    colorId = MID_ACCURACY;
                } else {
                    colorId = LOW_ACCURACY;
                }

                notifyListeners(
                        (short) colorId,
                        getAccuracyIcon(locationResult.getLastLocation().getAccuracy()),
                        locationResult.getLastLocation()
                );
            }
        };

        // Without either permission no updates are requested, though the client and callback are
        // still replaced.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedClient.requestLocationUpdates(locationRequest, fusedCallback, context.getMainLooper());
        }
    }

    public void stopUpdates() {
        if (fusedCallback != null && fusedClient != null) {
            fusedClient.removeLocationUpdates(fusedCallback);
        }
        cancelTimeout();
        // Listeners get a final timeout report with the off icon and no location.
        notifyListeners(TIMEOUT, getIconResource(-1), null);
    }

    private void onTimeout() {
        notifyListeners(TIMEOUT, getIconResource(-1), null);
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, 4000);
    }

    private void cancelTimeout() {
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    private void notifyListeners(short color, int res, Location location) {
        for (LocationCallback listener : listeners) {
            listener.onLocationChanged(color, res, location);
        }
    }

    /**
     * The bounds give each accuracy level its own band of icon indexes: LOW 0 to 3, MID 4 to 7 and
     * HIGH 8 to 10.
     */
    private int getLowerBound(int n) {
        switch (n) {
            case LOW_ACCURACY:
                return 0;
            case MID_ACCURACY:
                return 4;
            case HIGH_ACCURACY:
                return 8;
            default:
                return -1;
        }
    }

    private int getUpperBound(int n) {
        switch (n) {
            case LOW_ACCURACY:
                return 3;
            case MID_ACCURACY:
                return 7;
            case HIGH_ACCURACY:
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Within a level, the accuracy is shifted to start at zero and split into equal steps, and a
     * smaller value picks a higher icon. For 12 the level is HIGH and the step is 20/3 ≈ 6.67, so
     * 12 lies in step 1 and gives icon 10 - 1 = 9. For 35 the level is MID, the value shifts to 15
     * and the step is 7.5, so step 1 gives icon 6.
     */
    public int getAccuracyIcon(float accuracy) {
        if (accuracy < 0) {
            return getIconResource(-1);
        }

        int goodness;
        double range;

        if (0.0 <= accuracy && accuracy <= 20.0) {
            goodness = HIGH_ACCURACY;
            range = 20.0 / (getUpperBound(HIGH_ACCURACY) - getLowerBound(HIGH_ACCURACY) + 1);
        } else if (20.0 < accuracy && accuracy <= 50.0) {
            goodness = MID_ACCURACY;
            accuracy -= 20;
            range = 30.0 / (getUpperBound(MID_ACCURACY) - getLowerBound(MID_ACCURACY) + 1);
        } else {
            goodness = LOW_ACCURACY;
            accuracy -= 50;
            // LOW uses fixed 10-metre steps over 4 icons, so 70 shifts to 20, matches step 1 and
            // gives icon 2.
            range = 10.0;
        }

        int size = getUpperBound(goodness) - getLowerBound(goodness) + 1;
        for (int i = 0; i < size; i++) {
            // A value on a step boundary matches the lower step first, so exactly 20/3 gives icon
            // 10 and not 9.
            if (i * range <= accuracy
                    && accuracy <= (i + 1) * range) {
                return getIconResource(getUpperBound(goodness) - i);
            }
        }

        // This is reached when the shifted value passes the last step; for example 120 shifts to
        // 70, beyond LOW's 40, and gives icon 0.
        return getIconResource(getLowerBound(goodness));
    }

    public boolean isLocationEnabled(Context context) {
        // A provider check that throws leaves its flag false, so the result is true only if GPS or
        // network reports itself enabled.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        return gpsEnabled || networkEnabled;
    }

    /**
     * Indexes 0 to 10 each map to their own drawable, and any other value, such as -1, gives the
     * off drawable.
     */
    public int getIconResource(int i) {
        if (i == 0) {
            return R.drawable.ic_loc_00_white_100px;
        } else if (i == 1) {
            return R.drawable.ic_loc_10_white_100px;
        } else if (i == 2) {
            return R.drawable.ic_loc_20_white_100px;
        } else if (i == 3) {
            return R.drawable.ic_loc_30_white_100px;
        } else if (i == 4) {
            return R.drawable.ic_loc_40_white_100px;
        } else if (i == 5) {
            return R.drawable.ic_loc_50_white_100px;
        } else if (i == 6) {
            return R.drawable.ic_loc_60_white_100px;
        } else if (i == 7) {
            return R.drawable.ic_loc_70_white_100px;
        } else if (i == 8) {
            return R.drawable.ic_loc_80_white_100px;
        } else if (i == 9) {
            return R.drawable.ic_loc_90_white_100px;
        } else if (i == 10) {
            return R.drawable.ic_loc_100_white_100px;
        } else {
            return R.drawable.ic_loc_off_white_100px;
        }
    }

    public void addListener(LocationCallback listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationCallback listener) {
        listeners.remove(listener);
    }

    public interface LocationCallback {
        void onLocationChanged(short colorId, int iconResId, Location location);
    }

    /**
     * These level codes are also passed to listeners as colorId, and the accuracy branches never
     * produce TIMEOUT.
     */
    private static final short HIGH_ACCURACY = 2;
    private static final short MID_ACCURACY = 1;
    private static final short LOW_ACCURACY = 0;
    private static final short TIMEOUT = 4;
}
