/*
 * Handles the token dialog's result for AsistenciaFragment, using its package-private fields to
 * send the token now or leave it pending for the next fix.
 */
package app.attendance;

import com.renlenia.yosoyubb.R;

import app.dialogs.MessageDialog;
import dialogs.TokenInputDialog;

class TokenCallback implements TokenInputDialog.Callback {
    final AsistenciaFragment fragment;

    @Override
    public void onCancel() {
    }

    @Override
    public void onSubmit(int token) {
        // With a fix the token is sent at once; with GPS off a message is shown; otherwise the
        // token is stored and the awaiting flag set, so onLocationResult sends it.
        if (this.fragment.lastLocation != null) {
            this.fragment.registerAttendance(String.valueOf(token), this.fragment.lastLocation);
        } else if (!this.fragment.locator.isLocationEnabled(this.fragment.requireContext())) {
            this.fragment.requireActivity().runOnUiThread(() -> showGpsOffMessage());
        } else {
            this.fragment.pendingToken = String.valueOf(token);
            this.fragment.awaitingLocation = true;
            this.fragment.getLoadingDialog().show();
        }
    }

    private void showGpsOffMessage() {
        new MessageDialog(this.fragment.requireContext()).info(this.fragment.getString(R.string.asistencia_a_msj_error_gps_off), null).show();
    }

    TokenCallback(AsistenciaFragment fragment) {
        this.fragment = fragment;
    }
}
