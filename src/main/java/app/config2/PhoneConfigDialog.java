/*
 * Shows a dialog in which the logged-in user, identified by the rut read in onCreate, reviews and
 * edits a phone prefix, a number and an optional email. onCreateView builds the form and calls
 * loadPhone. loadPhone flips the ViewFlipper to child 3 while ContactService fetches the contact,
 * then to child 0 with the data or to child 2 on failure. Saving validates the fields, and
 * sendUpdate sends prefix plus number. On acceptance the contact is marked confirmed, the
 * ConfirmListener is told, and the dialog closes behind a snackbar. Until the contact is confirmed
 * the dialog cannot be cancelled.
 */
package app.config2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import api.ApiClient;

import models.ContactInfo;

import app.util2.LoginSession;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyText;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import services.ContactService;

import connectivity.ContactConfirmation;

import ui.form.SnackbarUtils;

import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

public class PhoneConfigDialog extends DialogFragment {
    private FormularyText phoneField;
    private TextView emailLabel;
    private FormularyText emailField;
    private FormularyText prefixField;
    private String rut;
    private LoadingDialog progressDialog;
    private ViewFlipper flipper;
    /**
     * Null when the no-argument constructor was used; onAccepted checks for that before calling
     * it.
     */
    private PhoneConfigDialog.ConfirmListener callback;

    public PhoneConfigDialog(PhoneConfigDialog.ConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * The framework uses this constructor when it recreates the fragment, which leaves callback
     * null.
     */
    public PhoneConfigDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.divoc_dialog_config_telefono, container, false);
        // Back press and outside touch close the dialog only once the contact is confirmed; before
        // that it closes only through dismiss(), which a successful save calls.
        setCancelable(ContactConfirmation.isConfirmed(requireContext()));
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);


        phoneField = v.findViewById(R.id.ft_telefono);
        emailLabel = v.findViewById(R.id.tv_correo);
        emailField = v.findViewById(R.id.ft_correo_alt);
        prefixField = v.findViewById(R.id.ft_pre);
        prefixField.setEnabled(false);

        Button actionButton = v.findViewById(R.id.btn_editar_guardar);
        Button cancelButton = v.findViewById(R.id.btn_cerrar);
        progressDialog = new LoadingDialog(requireContext());
        flipper = v.findViewById(R.id.view_flipper);

        // A confirmed contact gets Save plus a visible Cancel; an unconfirmed one gets a lone
        // Confirm button with a different background drawable.
        if (ContactConfirmation.isConfirmed(requireContext())) {
            actionButton.setText(getString(R.string.btn_guardar));
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText(getString(R.string.btn_confirmar));
            cancelButton.setVisibility(View.GONE);
            actionButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_dialog_white_right_left));
        }

        prefixField.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // put the leading '+' back when it was deleted
                if (count == 0 && start == 0) {
                    // Here s is the text after the deletion, so removing '+' from '+56' leaves
                    // '56', and this writes back '+56' with the cursor after the '+'.
                    prefixField.setData("+" + s.toString());
                    prefixField.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // +56 numbers take 9 digits; otherwise prefix and number share 15 digits
                final int ALL_LENGTH = 15;
                // Example: prefix '+56' caps the number at 9 characters and trims a 10-character
                // number to its first 9.
                if (s.toString().equals("+56")) {
                    phoneField.setMaxChars(9);
                    if (phoneField.getText().length() > 9) {
                        phoneField.setData(phoneField.getText().substring(0, 9));
                    }
                } else {
                    // The +1 discounts the '+' sign: prefix '+1' (length 2) gives 15 - 2 + 1 = 14
                    // number characters, so prefix digits plus number digits make 15.
                    int maxLength = ALL_LENGTH - s.toString().length() + 1;
                    phoneField.setMaxChars(maxLength);
                    if (phoneField.getText().length() > maxLength) {
                        phoneField.setData(phoneField.getText().substring(0, maxLength));
                    }
                }
            }
        });

        cancelButton.setOnClickListener(this::onCancelClicked);
        actionButton.setOnClickListener(this::onSaveClicked);
        v.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClicked);

        // The fetch starts only after every field and listener is wired, because its result writes
        // into these views.
        loadPhone();
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so rut is set before loadPhone and sendUpdate pass it
        // to ContactService.
        rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to 6/7 of the screen width and 3/4 of its height using integer math,
        // e.g. 1080 x 2340 gives 925 x 1755.
        Objects.requireNonNull(requireDialog().getWindow())
                .setLayout(
                        getResources().getDisplayMetrics().widthPixels * 6 / 7,
                        getResources().getDisplayMetrics().heightPixels * 3 / 4);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onSaveClicked(View v) {
        // Checks stop at the first failure, which is shown as a snackbar on the dialog. They test,
        // in order, for an empty prefix or number and for a number that is not exactly 9
        // characters long, whatever the prefix. Last they test the email, which may be empty but
        // otherwise must match Patterns.EMAIL_ADDRESS and contain no space.
        if (!prefixField.hasText()
                || !phoneField.hasText()
                || !phoneField.hasText()) {
            SnackbarUtils.showSnackbar(requireDialog().getWindow().getDecorView(), requireContext().getString(R.string.msj_faltan_campos));
        } else if (phoneField.getText().length() != 9) {
            SnackbarUtils.showSnackbar(requireDialog().getWindow().getDecorView(), requireContext().getString(R.string.main_dialog_config_msj_numero_nueve_cifras));
        } else if (!TextUtils.isEmpty(emailField.getText()) && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()
                || emailField.getText().contains(" ")) {
            SnackbarUtils.showSnackbar(requireDialog().getWindow().getDecorView(), requireContext().getString(R.string.divoc_dialog_contacto_msj_correo_erroneo));
        } else {
            String prefix = prefixField.getText();
            String phone = phoneField.getText();
            String email = emailField.getText();
            // Prefix and number travel as one string, e.g. '+56' and '912345678' become
            // '+56912345678'.
            sendUpdate(prefix + phone, email);
        }
    }

    private void onRetryClicked(View v) {
        loadPhone();
    }

    private void sendUpdate(String phone, String email) {
        // Progress is shown before the request, and each outcome handler below hides it.
        requireActivity().runOnUiThread(this::showProgress);
        ContactService.updatePhone(rut, phone, email, new ApiClient.ValidatedCallback() {
            @Override
            public void onAccepted() {
                requireActivity().runOnUiThread(this::dismissDialog);
                // Marking the contact confirmed makes the dialog cancelable, with Save and Cancel,
                // the next time its view is created.
                if (!ContactConfirmation.isConfirmed(requireContext())) {
                    ContactConfirmation.setConfirmed(requireContext());
                }
                if (callback != null) {
                    callback.onConfirm();
                }
                // showSnackbar puts the message on the activity's content view and then dismisses
                // this dialog.
                showSnackbar(getString(R.string.divoc_dialog_config_fono_msj_update_ok));
            }

            @Override
            public void onServerError(String msg) {
                // The server's message is shown on the dialog and the dialog stays open, so the
                // user can correct the input.
                requireActivity().runOnUiThread(() -> showMessage(msg));
            }

            @Override
            public void onError() {
                // A failed request offers a retry that resends the same phone and email through
                // sendUpdate, which shows progress again.
                new Handler(Looper.getMainLooper()).post(() -> showRetryDialog(phone, email));
            }

            private void showRetryDialog(String phone, String email) {
                progressDialog.dismiss();
                new MessageDialog(requireContext())
                        .confirm(getString(R.string.divoc_dialog_config_fono_msj_update_error), null, () -> retryUpdate(phone, email)).show();
            }

            private void retryUpdate(String phone, String email) {
                sendUpdate(phone, email);
            }

            private void showMessage(String msg) {
                SnackbarUtils.showSnackbar(requireDialog().getWindow().getDecorView(), msg);
                progressDialog.dismiss();
            }

            private void dismissDialog() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shows loading child 3 first; the fetch result then selects child 0 (the form) or child 2
     * (failure), and onRetryClicked runs this again.
     */
    private void loadPhone() {
        requireActivity().runOnUiThread(this::showLoadingView);
        ContactService.fetchContact(this, rut, new ContactService.Callback() {
            private void showFailure() {
                flipper.setDisplayedChild(2);
            }

            private void showPhoneData(ContactInfo info) {
                flipper.setDisplayedChild(0);
                // The number is set before the prefix, so the prefix watcher then trims the loaded
                // number to the length allowed for that prefix.
                phoneField.setData(info.getCelular());
                prefixField.setData(info.getPre());
                // The main email is only shown as a label; the optional email goes into the
                // editable field that save validates.
                emailLabel.setText(info.getEmail());
                emailField.setData(info.getEmailOpcional());
            }

            @Override
            public void onContactLoaded(ContactInfo info) {
                new Handler(Looper.getMainLooper()).post(() -> showPhoneData(info));
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showFailure);
            }
        });
    }

    /**
     * The snackbar is attached to the activity's content rather than the dialog because the dialog
     * is dismissed right after.
     */
    private void showSnackbar(String message) {
        Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
        ).show();

        dismiss();
    }

    private void showProgress() {
        progressDialog.show();
    }

    private void showLoadingView() {
        flipper.setDisplayedChild(3);
    }

    /**
     * Called after a successful update, before the dialog closes.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
