/*
 * Drives the attendance screen, which shows a tabbed pager and lets the student mark attendance by
 * typing a token or by opening a QR screen. Both ways need a location fix first. A shared
 * LocationTracker feeds fixes into onLocationResult, which stores the latest one in lastLocation
 * and resumes whichever flow is waiting. The two awaiting flags record which flow is waiting, and
 * TokenCallback sets the token flag from outside. Permissions go through PermissionUtils first; on
 * denial one of three launchers takes over and either continues the same flow or points to
 * settings.
 */
package app.attendance;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import app.params.SelectedParameters;

import app.api.attendance.ClassAttendanceApi;
import app.attendance2.AttendancePagerAdapter;
import app.fragments.MainActivityFragment;
import app.location.LocationTracker;
import app.util2.LoginSession;
import app.util2.PermissionUtils;
import app.util2.UserPrefs;

import api.ApiClient;

import attendance.AttendanceQrFragment;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.activity.result.contract.ActivityResultContracts;

import app.dialogs.MessageDialog;
import dialogs.TokenInputDialog;

import app.util.MessageHelper;

import java.util.HashMap;
import java.util.Map;

public class AsistenciaFragment extends MainActivityFragment {
    /**
     * Token typed while no fix was available; onLocationResult sends it once a fix arrives.
     */
    String pendingToken;
    /**
     * Latest fix from the tracker, overwritten on each callback, including with null; both flows
     * read it.
     */
    Location lastLocation;
    LocationTracker locator;
    /**
     * Student fields read from the login session in onCreate and sent with every token
     * registration; each is null if the session map lacks its key.
     */
    private String rut;
    private String careerCode;
    private String pcaCode;
    private String admissionYear;
    private String admissionPeriod;
    // Set while a token registration waits for a location fix
    boolean awaitingLocation = false;
    // Set while opening the QR screen waits for a location fix
    private boolean awaitingQrLocation = false;
    private LocationTracker.LocationCallback locationListener;
    /**
     * Launchers must be registered before the fragment is created, which these field initializers
     * satisfy; each resumes one flow after the system permission prompt.
     */
    private final ActivityResultLauncher<String[]> cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> onCameraPermissionResult(permissions));
    private final ActivityResultLauncher<String[]> locationRegistroLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> onLocationRegistroPermission(permissions));
    private final ActivityResultLauncher<String[]> locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> onLocationPermissionResult(permissions));

    /**
     * Restores waiting after the user retries a failed fix: true waits for the token flow, false
     * for the QR flow, and the flags are set opposite so exactly one flow resumes.
     */
    private void setLocationWaiting(boolean waiting) {
        getLoadingDialog().show();
        awaitingLocation = waiting;
        awaitingQrLocation = !waiting;
    }

    /**
     * Called by the tracker for every fix; with no flow waiting it only stores the location and
     * shows accuracy. Otherwise it dismisses the loading dialog; with a fix it clears the flag and
     * resumes the waiting flow, token first; with null it clears the flag and offers a retry.
     */
    private void onLocationResult(short locStatus, int accuracy, Location location) {
        lastLocation = location;
        MessageHelper.showAccuracy(requireActivity(), accuracy);
        if (!awaitingQrLocation && !awaitingLocation) {
            return;
        }
        getLoadingDialog().dismiss();
        if (lastLocation != null) {
            if (awaitingLocation) {
                awaitingLocation = false;
                registerAttendance(pendingToken, lastLocation);
            } else {
                awaitingQrLocation = false;
                openAttendanceFragment();
            }
        } else {
            // Captured before clearing so the retry action knows which flow to restore.
            final boolean wasAwaitingLocation = awaitingLocation;
            if (wasAwaitingLocation) {
                awaitingLocation = false;
            } else {
                awaitingQrLocation = false;
            }
            new MessageDialog(requireContext()).confirm(getString(R.string.asistencia_a_msj_error_gps), null, () -> onLocationFailed(wasAwaitingLocation)).title(getString(R.string.asistencia_a_msj_error_gps_titulo)).show();
        }
    }

    private void showGpsOffDialog() {
        new MessageDialog(requireContext()).info(getString(R.string.asistencia_a_msj_error_gps_off), null).show();
    }

    private void showTokenDialog() {
        new TokenInputDialog(requireContext(), getString(R.string.asistencia_dialog_token_detalle), 4, new TokenCallback(this)).show();
    }

    /**
     * Reached from a permission grant, a launcher result or a later fix. With a fix it swaps the
     * list container for the QR screen, passing latitude and longitude as arguments; with GPS off
     * it says so; otherwise it waits for onLocationResult to call back here.
     */
    private void openAttendanceFragment() {
        if (lastLocation != null) {
            FragmentTransaction qrTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            qrTransaction.setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close);
            Fragment qrFragment = new AttendanceQrFragment();
            Bundle args = new Bundle();
            args.putDouble("latitude", lastLocation.getLatitude());
            args.putDouble("longitude", lastLocation.getLongitude());
            qrFragment.setArguments(args);
            qrTransaction.replace(R.id.listFragment, qrFragment);
            // The back-stack entry lets Back return to this screen.
            qrTransaction.addToBackStack(null);
            qrTransaction.commit();
            // Updates stop once the coordinates are handed off. requestLocationPermission(true) in
            // onStart starts them again.
            locator.stopUpdates();
        } else if (!locator.isLocationEnabled(requireContext())) {
            requireActivity().runOnUiThread(() -> showGpsOffDialog());
        } else {
            // The loading dialog stays up until onLocationResult dismisses it.
            awaitingQrLocation = true;
            getLoadingDialog().show();
        }
    }

    /**
     * Sends the coordinates as decimal strings, along with the student fields loaded in onCreate.
     */
    final void registerAttendance(String token, Location location) {
        requireActivity().runOnUiThread(() -> showProgress());
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        // Dialogs in this callback use requireActivity, which throws if the fragment is detached
        // when the response arrives.
        ClassAttendanceApi.updateAttendanceWithToken(rut, careerCode, pcaCode, admissionYear, admissionPeriod,
                token, latitude, longitude, new ApiClient.ValidatedCallback() {
                    @Override
                    public void onAccepted() {
                        getLoadingDialog().dismiss();
                        requireActivity().runOnUiThread(() -> showSuccessMessage());
                    }

                    @Override
                    public void onError() {
                        // A generic failure offers a retry that resends the same token and
                        // location.
                        requireActivity().runOnUiThread(() -> showRegistrationError(token, location));
                    }

                    @Override
                    public void onServerError(String message) {
                        // Server text is shown as given.
                        requireActivity().runOnUiThread(() -> showErrorMessage(message));
                    }

                    private void showErrorMessage(String message) {
                        getLoadingDialog().dismiss();
                        new MessageDialog(requireContext()).info(message, null).show();
                    }

                    private void showRegistrationError(String token, Location location) {
                        getLoadingDialog().dismiss();
                        new MessageDialog(requireContext()).confirm(getString(R.string.asistencia_dialog_token_msj_error_registro), null, () -> retryRegistration(token, location)).cancelable(true).show();
                    }

                    private void retryRegistration(String token, Location location) {
                        registerAttendance(token, location);
                    }

                    private void showSuccessMessage() {
                        new MessageDialog(requireContext()).info(getString(R.string.asistencia_dialog_token_msj_registro), null).show();
                    }
                });
    }

    /**
     * Camera and both location permissions are asked together because the QR screen needs the
     * camera and a fix; on denial onCameraPermissionResult continues.
     */
    private void requestCameraAndLocation() {
        final String[] permissions = {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        PermissionUtils.requestPermissionsFragment(this, permissions,
                getString(R.string.asistencia_permission_camera_location), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openAttendanceFragment();
                    }

                    @Override
                    public void onDenied() {
                        cameraPermissionLauncher.launch(permissions);
                    }
                });
    }

    /**
     * true comes from onStart and only starts updates; false comes from the token button and opens
     * the token dialog. Each mode has its own launcher on denial so its handler knows which flow
     * to continue.
     */
    private void requestLocationPermission(final boolean startTracking) {
        final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        PermissionUtils.requestPermissionsFragment(this, permissions,
                getString(R.string.asistencia_permission_location_registro), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (startTracking) {
                            locator.startUpdates(requireContext());
                        } else {
                            requestTokenDialog();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (startTracking) {
                            locationRegistroLauncher.launch(permissions);
                        } else {
                            locationPermissionLauncher.launch(permissions);
                        }
                    }
                });
    }

    private void onLocationRegistroPermission(Map<String, Boolean> permissions) {
        if (PermissionUtils.allGranted(permissions)) {
            locator.startUpdates(requireContext());
        } else {
            PermissionUtils.showSettingsDialogFragment(this, getString(R.string.asistencia_permission_location_registro));
        }
    }

    /**
     * On grant it both starts updates and opens the token dialog, so a fix can arrive while the
     * dialog is open.
     */
    private void onLocationPermissionResult(Map<String, Boolean> permissionResults) {
        if (PermissionUtils.allGranted(permissionResults)) {
            locator.startUpdates(requireContext());
            requestTokenDialog();
        } else {
            PermissionUtils.showSettingsDialogFragment(this, getString(R.string.asistencia_permission_location_registro));
        }
    }

    /**
     * Updates start before opening so that, with no fix yet, the wait in openAttendanceFragment
     * can be ended by the tracker.
     */
    private void onCameraPermissionResult(Map<String, Boolean> permissions) {
        if (PermissionUtils.allGranted(permissions)) {
            locator.startUpdates(requireContext());
            openAttendanceFragment();
        } else {
            PermissionUtils.showSettingsDialogFragment(this, getString(R.string.asistencia_permission_camera_location));
        }
    }

    /**
     * Each call asks for location and starts updates when it is allowed. onStop stops them.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestLocationPermission(true);
        MessageHelper.setTitle(getActivity(), R.string.asistencia_titulo);
    }

    @Override
    public void onStop() {
        super.onStop();
        locator.stopUpdates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Session values are cast to String unchecked; a value of another type throws
        // ClassCastException here.
        super.onCreate(savedInstanceState);
        LoginSession session = new LoginSession(requireContext());
        HashMap<String, Object> userData = session.getUserData();
        rut = (String) userData.get("rut");
        careerCode = (String) userData.get("crr_codigo");
        pcaCode = (String) userData.get("pca_codigo");
        admissionYear = (String) userData.get("alc_ano_ingreso");
        admissionPeriod = (String) userData.get("alc_periodo_ingreso");
        SelectedParameters.getInstance().add(UserPrefs.getAsistenciaEstudiante(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.asistencia_menu_asistencia, container, false);
        ViewPager2 viewPager = view.findViewById(R.id.menu_widget);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Pages live in the child fragment manager, tied to this fragment's lifecycle.
        viewPager.setAdapter(new AttendancePagerAdapter(getChildFragmentManager(), getLifecycle()));
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> configureTab(tab, position)).attach();
        view.findViewById(R.id.btn_token).setOnClickListener(v -> onTokenButtonClick(v));
        view.findViewById(R.id.btn_qr).setOnClickListener(v -> onQrButtonClick(v));
        // The tracker is shared. The listener is made once and reused, so the object added here is
        // the same one onDestroy removes.
        locator = LocationTracker.getInstance();
        if (locationListener == null) {
            locationListener = (locStatus, accuracy, location) -> onLocationResult(locStatus, accuracy, location);
        }
        locator.addListener(locationListener);
        ((MainActivity) requireActivity()).backButtonToHome(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationTracker.getInstance().removeListener(locationListener);
    }

    private void onTokenButtonClick(View v) {
        requestLocationPermission(false);
    }

    private void onQrButtonClick(View v) {
        requestCameraAndLocation();
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Retry action of the GPS error dialog.
     */
    private void onLocationFailed(boolean wasAwaiting) {
        requireActivity().runOnUiThread(() -> setLocationWaiting(wasAwaiting));
    }

    private void showProgress() {
        getLoadingDialog().show();
    }

    /**
     * Posts the token dialog to the UI thread; both token-flow grant paths call it.
     */
    private void requestTokenDialog() {
        requireActivity().runOnUiThread(() -> showTokenDialog());
    }
}
