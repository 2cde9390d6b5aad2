/*
 * Drives a hold-to-send panic button. Touching it loads alarm zones from PanicRepository into a
 * static list. Releasing it after a long hold reads the GPS position, finds the first zone polygon
 * containing it, and sends an alert with the user's rut and the zone's name and description. Zone
 * loading and alert sending report back through callbacks that post their UI work, snackbars and
 * dialog dismissal, to the main thread. checkPanicZone uses whatever list is stored when the hold
 * ends, and with none it shows the not-available message.
 */
package app.panic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.fragments.ParamsChangeFragment;
import app.util.GeoPoint;
import app.util.PolygonUtils;
import app.util2.LoginSession;
import api.ApiClient;
import h4.PanicRepository;
import i4.ProgressFragment;
import i4.TutorialDialog;
import j4.Zone;
import s1.GpsLocator;
import app.dialogs.LoadingDialog;

import com.renlenia.yosoyubb.R;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanicButtonFragment extends ParamsChangeFragment {
    private String separator;
    /**
     * Static, so the list last loaded by any instance is shared by all instances. It is replaced
     * wholesale by the loading callback and stays null until the first load completes.
     */
    private static List<Zone> zones;
    private String helpText;
    /**
     * Created in initialize or startWithMessage and dismissed by every alert outcome, so one of
     * those must run before sendEmergencyAlert.
     */
    private LoadingDialog sendingDialog;

    private void sendEmergencyAlert(Double latitud, Double longitud, String zona, View view, Context context, String descripcion) {
        LoginSession loginSession = new LoginSession(context);
        Map<String, Object> user = loginSession.getUserData();
        // Expects the user data to hold the rut under "rut" as a String; any other type throws
        // ClassCastException here.
        String rut = (String) user.get("rut");


        PanicRepository.sendAlert(
                rut,
                separator,
                helpText,
                latitud,
                longitud,
                zona,
                descripcion,
                new ApiClient.ValidatedCallback() {

                    @Override
                    public void onAccepted() {
                        // Each outcome posts its work through a main-looper Handler because the
                        // dialog and Snackbar must be touched on the main thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> showSuccess(context, view));
                    }

                    @Override
                    public void onServerError(String errorMessage) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> showServerError(context, view, errorMessage));
                    }

                    @Override
                    public void onError() {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(() -> showSendError(context, view));
                    }

                    private void showSuccess(Context context, View view) {
                        sendingDialog.dismiss();

                        Snackbar snackbar = Snackbar.make(
                                context,
                                view,
                                context.getString(R.string.panic_button_registro_emergencia),
                                Snackbar.LENGTH_LONG
                        ).setAction("Action", null);

                        // Replaces LENGTH_LONG with an explicit 5000 ms.
                        snackbar.setDuration(5000);
                        snackbar.show();
                    }

                    private void showServerError(Context context, View view, String errorMessage) {
                        sendingDialog.dismiss();

                        // The server's message is shown verbatim.
                        Snackbar.make(
                                context,
                                view,
                                errorMessage,
                                Snackbar.LENGTH_LONG
                        ).setAction("Action", null).show();
                    }

                    private void showSendError(Context context, View view) {
                        sendingDialog.dismiss();

                        Snackbar.make(
                                context,
                                view,
                                context.getString(R.string.panic_button_registro_emergencia_msj_error_envia),
                                Snackbar.LENGTH_LONG
                        ).setAction("Action", null).show();
                    }
                });
    }

    private void initialize(View view, Context context) {
        sendingDialog = new LoadingDialog(context);
        // initialize and startWithMessage must both set these fields, because sendEmergencyAlert
        // passes them to PanicRepository.
        separator = " ";

        helpText = context.getString(R.string.panic_button_msj_ayuda);

        checkPanicZone(view, context);
    }

    private void showTutorial(FragmentManager fragmentManager, View v) {
        TutorialDialog tutorialDialog = new TutorialDialog(v);
        tutorialDialog.show(fragmentManager, "PanicButton");
    }

    private void checkPanicZone(View view, Context context) {

        GpsLocator gps = new GpsLocator(context);
        // The position is read once, at the moment the hold ends.
        double latitude  = gps.getLatitude();
        double longitude = gps.getLongitude();

        GeoPoint geoPointPivot = new GeoPoint(latitude, longitude);

        boolean success = false;

        List<GeoPoint> geoPointOrderedList = new ArrayList<>();

        // A fix where either value is exactly 0.0 is treated as having no GPS position, even if
        // the other value is set.
        if (latitude != 0.0 && longitude != 0.0) {
            // Se debe recorrer por zona lo siguiente
            for (int i=0; zones != null && i < zones.size(); i++) {

                // Each zone stores its polygon as "lon,lat" pairs separated by single spaces, so
                // index 0 is longitude and index 1 latitude; a pair without a comma throws.
                // Example: "-72.1234567,-36.8" gives latitude -36.800000 and longitude -72.123457
                // after HALF_UP rounding to six decimals.
                for (String group : zones.get(i).getCoordinates().split(" ")) {
                    String[] coordinates = group.split(",");
                    double pointLatitude  = new BigDecimal(coordinates[1]).setScale(6, RoundingMode.HALF_UP).doubleValue();
                    double pointLongitude = new BigDecimal(coordinates[0]).setScale(6, RoundingMode.HALF_UP).doubleValue();
                    GeoPoint geoPoint = new GeoPoint(pointLatitude, pointLongitude);
                    geoPointOrderedList.add(geoPoint);
                }

                // The point is tested only against this zone's polygon; the list is cleared after
                // each miss so points of different zones never mix.
                if (PolygonUtils.isInsidePolygon(geoPointPivot, geoPointOrderedList, false)) {
                    success = true;

                    String zona  = zones.get(i).getName();
                    String descripcion = zones.get(i).getDescription();

                    sendEmergencyAlert(latitude, longitude, zona, view, context, descripcion);
                    // Stops at the first match, so overlapping zones send one alert, for the
                    // earliest zone in the list.
                    break;
                }

                // Limpiar la lista para la siguiente zona
                geoPointOrderedList.clear();
            }

            if (!success) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Snackbars here use LENGTH_INDEFINITE, but setDuration(5000) then limits them to
                // five seconds.
                spannableStringBuilder.append(context.getString(R.string.panic_button_no_disponible));
                // La ubicación no está dentro de ninguna zona
                Snackbar.make(context, view, spannableStringBuilder, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Action", null).setDuration(5000).show();
            }
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(context.getString(R.string.panic_button_gps_no_disponible));
            // Sin ubicación GPS
            Snackbar.make(context, view, spannableStringBuilder, Snackbar.LENGTH_INDEFINITE).setAction("Action", null)
                    .setDuration(5000).show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindTouchListener(View panicButton, Context context, FragmentManager fragmentManager) {
        ProgressFragment progressFragment = new ProgressFragment();
        progressFragment.show(fragmentManager, "ProgressTouch");

        // Zones load once when the listener is bound and again on every press, so the static list
        // can refresh before a hold ends.
        loadZones(panicButton, context);

        panicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // How long the button has been held, in milliseconds since the down event.
                long heldMillis =
                        motionEvent.getEventTime() - motionEvent.getDownTime();

                // Acts only while the button is clickable; other actions such as ACTION_MOVE fall
                // through untouched.
                if (view.isClickable() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    loadZones(view, context);

                    progressFragment.show(fragmentManager, "ProgressTouch");
                }

                if (view.isClickable() && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    progressFragment.dismiss();
                    // Example: release after 1500 ms shows the press hint, after 4000 ms the
                    // tutorial, and after 6000 ms or more the zone check and alert; exactly 2000
                    // ms still counts as too short.
                    if (heldMillis > 2000) {
                        if (heldMillis >= 6000) {
                            initialize(view, context);
                        } else {
                            showTutorial(fragmentManager, view);
                        }
                    } else {
                        Snackbar.make(
                                view,
                                R.string.main_vista_panic_button_presionar,
                                Snackbar.LENGTH_LONG
                        ).setAction("Action", null).show();
                    }

                }

                // Returning true consumes every touch event, so the view's own click handling
                // never runs.
                return true;
            }
        });
    }

    public void startWithMessage(String helpText, View view, Context context) {
        // Same setup as initialize, except that the help text comes from the caller.
        this.sendingDialog = new LoadingDialog(context);
        this.separator = " ";

        this.helpText = helpText;

        this.checkPanicZone(view, context);
    }

    private void loadZones(View view, Context context) {
        PanicRepository.loadZones(new PanicRepository.ZonesCallback() {
            @Override
            public void onZonesLoaded(List<Zone> zonas) {
                // Replaces the shared static list; the next zone check uses whatever list was
                // stored last.
                zones = zonas;
            }

            @Override
            public void onNoBeacon() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Beacon and failure notices are posted to the main thread, since they show a
                // Snackbar.
                mainHandler.post(() -> showBeaconMissing(context, view));
            }

            @Override
            public void onFailure(String errorMessage) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> showMessage(context, view, errorMessage));
            }

            private void showMessage(Context context, View view, String message) {
                Snackbar.make(
                        context,
                        view,
                        message,
                        Snackbar.LENGTH_LONG
                ).setAction("Action", null).show();
            }

            private void showBeaconMissing(Context context, View view) {
                Snackbar.make(
                        context,
                        view,
                        context.getString(R.string.panic_button_msj_baliza),
                        Snackbar.LENGTH_LONG
                ).setAction("Action", null).show();
            }
        });
    }

    /**
     * No reaction to parameter changes; zones are fetched again on each press instead.
     */
    @Override
    public void onParamsChanged() {

    }
}
