/*
 * Shows the Previene map and hosts the incident report panel that slides up over it. Once the view
 * exists, it asks IncidentRepository for the campus polygons and the report categories at the same
 * time. Each answer arrives off the main thread and is posted through mainHandler: polygons go to
 * the map and to campusAt, categories build the panel. The static host and panel fields let a
 * controller that is not attached route sendAlert, createPhotoFile and requestCamera to the
 * attached screen. A report creates the incident first and only then uploads its photo, ending in
 * onReported or onReportFailed on the main thread.
 */
package ui.incidents;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.realgear.multislidinguppanel.MultiSlidingUpPanelLayout;
import com.renlenia.yosoyubb.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;
import app.fragments.MainActivityFragment;
import app.util.GeoPoint;
import app.util.MessageHelper;
import app.util.PolygonUtils;
import app.util2.LoginSession;
import app.util2.PermissionUtils;
import incident.IncidentRepository;
import model.Category;
import model.IncidentResponse;
import model.Polygon;
import s1.GpsLocator;
import ui.prevention.PreventionAlertPanel;

/**
 * Previene map: the campus areas and the user's position, with the "report an incident" panel
 * sliding up over them. The panel keeps its own AlertController for the helper methods below
 * (sendAlert, createPhotoFile, requestCamera, applyAlertType); that instance is never shown, so
 * the helpers act through the map screen on show.
 */
public class AlertController extends MainActivityFragment {
    /** File the camera app is writing the photo to; read back when it returns. */
    public static File pendingPhoto;
    /**
     * Request code that onActivityResult accepts for the camera result; any other code is ignored.
     */
    private static final int REQUEST_PHOTO = 1;

    // The map screen on show, and its report panel.
    private static AlertController host;
    private static PreventionAlertPanel panel;

    /**
     * Posts repository callbacks to the main thread, where views and dialogs may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered as a field initializer because AndroidX allows registerForActivityResult only
     * before the fragment is started; the answer arrives in onCameraPermission.
     */
    private final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermission);
    private String rut;
    private IncidentMapView mapView;
    private MultiSlidingUpPanelLayout panelLayout;
    /**
     * Empty until the polygons load, so campusAt returns 0 for a report sent before then.
     */
    private List<Polygon> polygons = new ArrayList<>();
    private LoadingDialog sendingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user's rut from the login session; it may be null, in which case reports send an
        // empty string.
        rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.previene_fragment_mapa, container, false);
        mapView = view.findViewById(R.id.map_incidencias);
        panelLayout = view.findViewById(R.id.sliding_layout);
        // Registers this instance as the attached screen that unattached controllers forward to.
        host = this;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUserPosition();
        IncidentRepository.fetchPolygons(new IncidentRepository.PolygonCallback() {
            @Override
            public void onPolygons(List<Polygon> list) {
                // Callbacks may fire after the user has left; showPolygons and the other posted
                // methods return early when the fragment is no longer added.
                mainHandler.post(() -> showPolygons(list));
            }

            @Override
            public void onError() {
                mainHandler.post(() -> showLoadError(null));
            }

            @Override
            public void onServerError(String msj) {
                mainHandler.post(() -> showLoadError(msj));
            }
        });
        IncidentRepository.fetchCategories(this, new IncidentRepository.CategoryCallback() {
            @Override
            public void onCategories(List<Category> categories) {
                mainHandler.post(() -> addPanel(categories));
            }

            @Override
            public void onError() {
                mainHandler.post(() -> showLoadError(null));
            }

            @Override
            public void onServerError(String msj) {
                mainHandler.post(() -> showLoadError(msj));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.previene_mapa_titulo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the instance that registered clears the statics, so if an older screen is destroyed
        // after a newer one has registered, the newer host and panel stay in place.
        if (host == this) {
            host = null;
            panel = null;
        }
    }

    /** null shows the generic map error. */
    private void showLoadError(String message) {
        if (!isAdded()) return;
        showMessage(message != null ? message : getString(R.string.previene_msj_error_mapa));
    }

    private void showUserPosition() {
        GpsLocator gps = new GpsLocator(requireContext());
        // A coordinate of exactly 0.0 is taken as no fix, so the dot is shown only when both
        // coordinates are non-zero.
        if (gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0) {
            mapView.setUserPosition(new GeoPoint(gps.getLatitude(), gps.getLongitude()));
        }
    }

    private void showPolygons(List<Polygon> list) {
        if (!isAdded()) return;
        // Kept for campusAt, which tests report positions against these same polygons.
        polygons = list;
        List<List<GeoPoint>> areas = new ArrayList<>();
        for (Polygon polygon : list) {
            areas.add(toPoints(polygon.getCoordinates()));
        }
        mapView.setAreas(areas);
    }

    /**
     * The panel reads the activity, this screen, the room above it and the categories from
     * configure, so configure runs before the layout builds it.
     */
    private void addPanel(List<Category> categories) {
        if (!isAdded()) return;
        PreventionAlertPanel newPanel = new PreventionAlertPanel(requireContext(), panelLayout);
        newPanel.configure(requireActivity(), this, actionBarHeight(), categories);
        panelLayout.addPanel(newPanel);
        panel = newPanel;
    }

    private int actionBarHeight() {
        // Reads the theme's action bar height in pixels, or 0 when the theme does not define it;
        // the typed array is recycled once read.
        TypedArray attrs = requireContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = attrs.getDimensionPixelSize(0, 0);
        attrs.recycle();
        return height;
    }

    /** "lon,lat lon,lat ..." as points with x = latitude, rounded to 6 decimals. */
    private static List<GeoPoint> toPoints(String coordinates) {
        List<GeoPoint> points = new ArrayList<>();
        if (coordinates == null) return points;
        // Groups are split on single spaces and pairs on commas. A group with fewer than two parts
        // is skipped, including the empty groups that repeated spaces yield, while a part that is
        // not a number makes BigDecimal throw NumberFormatException.
        for (String group : coordinates.trim().split(" ")) {
            String[] pair = group.split(",");
            if (pair.length < 2) continue;
            // The second number is the latitude. HALF_UP rounds ties away from zero, so
            // "-73.0123456,-36.8270001" becomes latitude -36.827 and longitude -73.012346.
            double latitude = new BigDecimal(pair[1]).setScale(6, RoundingMode.HALF_UP).doubleValue();
            double longitude = new BigDecimal(pair[0]).setScale(6, RoundingMode.HALF_UP).doubleValue();
            points.add(new GeoPoint(latitude, longitude));
        }
        return points;
    }

    private AlertController screen() {
        // The attached fragment acts for itself; an unattached one, such as the panel's own
        // controller, defers to host. host is null when no map screen is showing, and then the
        // public helpers do nothing.
        return isAdded() ? this : host;
    }

    /**
     * Reacts to the panel being expanded or collapsed. The map needs no change for either.
     */
    public void applyAlertType(int state) {
    }

    /**
     * Reports the incident at the user's position, then uploads the photo when there is one.
     */
    public void sendAlert(String categoryId, String place, String description, File photo, PreventionAlertPanel alertPanel) {
        AlertController screen = screen();
        if (screen != null) screen.report(categoryId, place, description, photo, alertPanel);
    }

    private void report(String categoryId, String place, String description, File photo, PreventionAlertPanel alertPanel) {
        // The dialog belongs to the screen that runs the report and is dismissed by onReported or
        // onReportFailed.
        sendingDialog = new LoadingDialog(requireContext());
        sendingDialog.show();
        GpsLocator gps = new GpsLocator(requireContext());
        // A missing fix is sent as null rather than 0.0. The campus lookup runs only when both
        // coordinates are present; otherwise the campus code is 0.
        Double latitude = gps.getLatitude() != 0.0 ? gps.getLatitude() : null;
        Double longitude = gps.getLongitude() != 0.0 ? gps.getLongitude() : null;
        int smpCode = latitude != null && longitude != null ? campusAt(new GeoPoint(latitude, longitude)) : 0;
        // Only the file name goes with the incident; the same name is passed again when the image
        // itself is uploaded.
        String imagePath = photo != null ? photo.getName() : "";
        IncidentRepository.createIncident(rut != null ? rut : "", categoryId, place, description, imagePath,
                latitude, longitude, smpCode, new IncidentRepository.IncidentCallback() {
                    @Override
                    public void onIncidentResult(IncidentResponse response) {
                        if (photo == null) {
                            mainHandler.post(() -> onReported(alertPanel));
                        } else {
                            // Not posted to the main thread: it only starts the upload request,
                            // which reports back through mainHandler itself.
                            uploadPhoto(photo, imagePath, response, alertPanel);
                        }
                    }

                    @Override
                    public void onError() {
                        mainHandler.post(() -> onReportFailed(getString(R.string.previene_msj_error_envio), alertPanel));
                    }

                    @Override
                    public void onServerError(String msj) {
                        mainHandler.post(() -> onReportFailed(msj, alertPanel));
                    }
                });
    }

    private void uploadPhoto(File photo, String imagePath, IncidentResponse response, PreventionAlertPanel alertPanel) {
        // The upload is tied to the new incident through the identifiers returned in the creation
        // response.
        IncidentRepository.uploadImage(photo, imagePath, response.getInfCodigo(), response.getIncCodigo(),
                response.getLinAgno(), response.getLinCorrelativo(), response.getLndCorrelativo(),
                new ApiClient.ValidatedCallback() {
                    @Override
                    public void onAccepted() {
                        mainHandler.post(() -> onReported(alertPanel));
                    }

                    @Override
                    public void onError() {
                        mainHandler.post(() -> onReportFailed(getString(R.string.previene_msj_error_envio), alertPanel));
                    }

                    @Override
                    public void onServerError(String msj) {
                        mainHandler.post(() -> onReportFailed(msj, alertPanel));
                    }
                });
    }

    /** Campus code of the first area that holds the point, 0 outside them all. */
    private int campusAt(GeoPoint point) {
        // Coordinates are parsed again on every call; when areas overlap, the first polygon that
        // holds the point wins.
        for (Polygon polygon : polygons) {
            if (PolygonUtils.isInsidePolygon(point, toPoints(polygon.getCoordinates()), false)) {
                return polygon.getSmpCode();
            }
        }
        return 0;
    }

    private void onReported(PreventionAlertPanel alertPanel) {
        if (!isAdded()) return;
        sendingDialog.dismiss();
        // The photo is cleared from the panel once the report is through; closing the dialog pops
        // this screen off the back stack.
        alertPanel.clearPhotoFile();
        new MessageDialog(requireContext()).info(getString(R.string.previene_msj_incidencia_registrada),
                () -> getParentFragmentManager().popBackStack()).show();
    }

    /** The send button stays disabled after a tap; it is enabled again so the user can retry. */
    private void onReportFailed(String message, PreventionAlertPanel alertPanel) {
        if (!isAdded()) return;
        sendingDialog.dismiss();
        alertPanel.findViewById(R.id.btn_enviar).setEnabled(true);
        new MessageDialog(requireContext()).info(message, null).show();
    }

    /**
     * An empty file in the app's files folder for the camera app to write the photo into. It is
     * also kept in pendingPhoto; null when it cannot be created.
     */
    public File createPhotoFile() {
        AlertController screen = screen();
        // Reset first so that a failed attempt never leaves an older file in pendingPhoto for
        // onActivityResult to pick up.
        pendingPhoto = null;
        if (screen == null) return null;
        File folder = new File(screen.requireContext().getFilesDir(), "incidencias");
        try {
            if (!folder.exists() && !folder.mkdirs()) return null;
            // createTempFile adds a unique part between prefix and suffix, so every photo gets its
            // own file in the incidencias folder.
            File photo = File.createTempFile("incidencia_", ".jpg", folder);
            pendingPhoto = photo;
            return photo;
        } catch (IOException e) {
            return null;
        }
    }

    /** Opens the camera once the camera permission is granted. */
    public void requestCamera() {
        AlertController screen = screen();
        if (screen != null) screen.checkCameraPermission();
    }

    private void checkCameraPermission() {
        // If the permission is already held, the panel opens the camera at once; otherwise the
        // system asks and onCameraPermission carries on.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (panel != null) panel.openCamera();
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void onCameraPermission(boolean granted) {
        if (granted) {
            if (panel != null) panel.openCamera();
        } else {
            PermissionUtils.showSettingsDialogFragment(this, getString(R.string.previene_permission_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns unless the request code matches and a panel exists to receive the photo.
        if (requestCode != REQUEST_PHOTO || panel == null) return;
        // A preview is decoded only for RESULT_OK with a pending file. A cancelled capture, or a
        // file that cannot be decoded, clears the panel's photo instead.
        Bitmap preview = resultCode == Activity.RESULT_OK && pendingPhoto != null ? decodePreview(pendingPhoto) : null;
        if (preview != null) {
            panel.setPhotoFile(pendingPhoto);
            panel.showPreview(preview);
        } else {
            panel.clearPhotoFile();
        }
    }

    /** The photo scaled down by powers of two to at most about 1024 pixels a side. */
    private static Bitmap decodePreview(File photo) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass, with inJustDecodeBounds, reads only the dimensions without allocating
        // pixels.
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        // The sample size doubles until the longer side divided by it is at most 1024. For a 4000
        // by 3000 photo the longer side gives 4000, then 2000, then 1000, so the sample is 4 and
        // the preview is about 1000 by 750.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1024) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // If the bounds cannot be read, the sizes are -1, the loop keeps sample 1, and this decode
        // returns null, which onActivityResult treats as no photo.
        return BitmapFactory.decodeFile(photo.getPath(), options);
    }
}
