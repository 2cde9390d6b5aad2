/*
 * Registers class attendance from a scanned QR code. onCreate reads coordinates from the fragment
 * arguments and the student's identifiers from LoginSession; a scan sends them with the code to
 * ClassAttendanceApi, and the ValidatedCallback results are posted to the UI thread with
 * runOnUiThread. Success and server errors show a dialog that pops the back stack, an onError
 * offers going back or retrying, and a failed scan asks the user to register by token instead.
 */
package attendance;

import android.os.Bundle;

import com.renlenia.yosoyubb.R;

import java.util.HashMap;

import api.ApiClient;

import base.BaseFragment;

import app.dialogs.MessageDialog;

import app.util.MessageHelper;

import app.api.attendance.ClassAttendanceApi;

import app.util2.LoginSession;

public class AttendanceQrFragment extends QrScannerFragment {

    private String rut;
    private String carreraCodigo;
    private String programaCodigo;
    private String anoIngreso;
    private String periodoIngreso;
    /**
     * Bundle.getDouble returns 0.0 for a missing key, so absent coordinates are sent as 0.0.
     */
    private double latitude;
    private double longitude;

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.asistencia_titulo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            latitude = arguments.getDouble("latitude");
            longitude = arguments.getDouble("longitude");
            HashMap<String, Object> userData = new LoginSession(requireContext()).getUserData();
            // Each stored value must be a String or absent for these casts; a missing key leaves
            // the field null, and it is passed on as null.
            rut = (String) userData.get("rut");
            carreraCodigo = (String) userData.get("crr_codigo");
            programaCodigo = (String) userData.get("pca_codigo");
            anoIngreso = (String) userData.get("alc_ano_ingreso");
            periodoIngreso = (String) userData.get("alc_periodo_ingreso");
        } else {
            // Without arguments, no user data is loaded and the same popBackStack() call used by
            // every exit path runs.
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.asistencia_vista_qr_text);
    }

    @Override
    public void onQrScanned(String qrCode) {
        // Coordinates are sent as decimal text; for example, a latitude of -36.82 becomes the
        // string -36.82.
        registerAttendance(qrCode, String.valueOf(latitude), String.valueOf(longitude));
    }

    @Override
    public void onScanFailed() {
        // runOnUiThread runs the dialog at once when already on the UI thread and posts it
        // otherwise.
        requireActivity().runOnUiThread(this::showTokenDialog);
    }

    private void navigateHome() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void showProgress() {
        getLoadingDialog().show();
    }

    private void showTokenDialog() {
        // The dialog's action returns to the previous screen.
        new MessageDialog(requireContext()).info(getString(R.string.asistencia_vista_qr_msj_ingrese_via_token), this::navigateHome).show();
    }

    /**
     * The String latitude and longitude parameters shadow the double fields. Each call shows the
     * loading dialog and builds a fresh callback, so a retry repeats the whole request with the
     * same QR code and coordinates.
     */
    private void registerAttendance(final String qrCode, final String latitude, final String longitude) {
        requireActivity().runOnUiThread(this::showProgress);
        // Results may arrive off the UI thread, so each override hands its dialog work to
        // runOnUiThread; the private helpers belong to this anonymous class.
        ApiClient.ValidatedCallback callback = new ApiClient.ValidatedCallback() {

            @Override
            public void onError() {
                requireActivity().runOnUiThread(this::showErrorWithRetry);
            }

            @Override
            public void onAccepted() {
                requireActivity().runOnUiThread(this::showSuccess);
            }

            @Override
            public void onServerError(String msj) {
                requireActivity().runOnUiThread(() -> showServerError(msj));
            }

            private void showServerError(String msj) {
                // Every result path dismisses the loading dialog before opening its own dialog, so
                // only one dialog is on screen at a time.
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext()).info(msj, this::goHomeFromError).show();
            }

            private void showErrorWithRetry() {
                getLoadingDialog().dismiss();
                // Its two actions are going back and sending the same request again.
                new MessageDialog(requireContext())
                        .choice(
                                getString(R.string.asistencia_vista_qr_msj_error_ingreso),
                                this::goHome,
                                this::retryRegister
                        )
                        .show();
            }

            private void goHome() {
                requireActivity().getSupportFragmentManager().popBackStack();
            }

            private void retryRegister() {
                // Calls the enclosing method, which shows the loading dialog again before the new
                // request goes out.
                registerAttendance(qrCode, latitude, longitude);
            }

            private void showSuccess() {
                getLoadingDialog().dismiss();
                new MessageDialog(requireContext()).info(getString(R.string.asistencia_vista_qr_msj_ingreso), this::goHomeAfterSuccess).show();
            }

            private void goHomeAfterSuccess() {
                requireActivity().getSupportFragmentManager().popBackStack();
            }

            private void goHomeFromError() {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        };
        ClassAttendanceApi.updateAttendanceWithQr(
                rut,
                carreraCodigo,
                programaCodigo,
                anoIngreso,
                periodoIngreso,
                qrCode,
                latitude,
                longitude,
                callback
        );
    }
}
