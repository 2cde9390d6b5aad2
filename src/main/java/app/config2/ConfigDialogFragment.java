/*
 * A dialog where the user confirms a phone number and picks a career and academic year-period.
 * onCreate reads the user key, name flag and saved selection from UserPrefs. onCreateView wires
 * the widgets and starts the contact fetch, and onStart starts the career fetch. Service callbacks
 * post back to the main looper and switch the ViewFlipper between content, error and loading.
 * Choosing a career fills the period dropdown through loadPeriods. Apply saves the phone first,
 * and only when the server accepts it does it store the chosen career and period, dismiss and
 * notify the listener.
 */
package app.config2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import api.ApiClient;
import app.util2.LoginSession;
import app.util2.UserPrefs;
import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyDropdown;
import com.renlenia.yosoyubb.utilidades.user_interface.formulary.FormularyText;
import com.google.android.material.snackbar.Snackbar;

import models.AcademicPeriod;
import models.CareerMultiPeriodRecord;
import models.ContactInfo;

import connectivity.ContactConfirmation;

import services.CareerService;
import services.ContactService;

import ui.form.SnackbarUtils;

import app.session.SessionCodes;

import app.dialogs.LoadingDialog;
import app.dialogs.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ConfigDialogFragment extends DialogFragment {

    private FormularyDropdown careerDropdown;
    private FormularyDropdown yearPeriodDropdown;
    private Button applyButton;
    private Button closeButton;

    private String userKey;
    private String userName;

    /**
     * Null until the career callback runs; dropdown positions index straight into this list and
     * into each record's getListAnoPeriodo().
     */
    private List<CareerMultiPeriodRecord> careers;
    private FormularyText phoneText;
    private CheckBox phoneCheckBox;
    private FormularyText prefixText;

    /**
     * Read from UserPrefs in onCreate and used only to find the career and period to preselect
     * once careers arrive.
     */
    private SessionCodes savedSelection;

    /**
     * A value of -1 means no pending preselection; both are set in the career callback before the
     * labels reach the dropdowns.
     */
    private int careerIndexToSelect = -1;
    private int yearPeriodIndexToSelect = -1;
    /**
     * Holds the result of shouldShowConfigDialog; when true the name header is hidden and userName
     * is never read.
     */
    private boolean hasUserName;

    /**
     * Static, so all instances share it; each onCreateView replaces it with a dialog bound to the
     * current context.
     */
    private static LoadingDialog loadingDialog;
    // Children: 0 = content, 2 = no connection, 3 = loading
    private ViewFlipper viewFlipper;

    /**
     * Invoked only after the chosen career and period are saved and the dialog has been dismissed.
     */
    private final ConfigAppliedListener listener;

    public interface ConfigAppliedListener {
        void onApplied();
    }

    public ConfigDialogFragment(ConfigAppliedListener listener) {
        this.listener = listener;
    }

    // =========================
    // Helpers (UI)
    // =========================

    private void showSnackbar(String message) {
        // The snackbar is anchored to the activity's content view rather than the dialog, so it
        // stays visible after dismiss() at the end of a successful save.
        if (message == null) return;
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Each entry is the year, " - ", then the period, in list order, so label index i is period i.
     */
    private String[] buildPeriodLabels(List<AcademicPeriod> periods) {
        String[] periodNames = new String[periods.size()];
        for (int i = 0; i < periods.size(); i++) {
            periodNames[i] = periods.get(i).getAno() + " - " + periods.get(i).getPeriodo();
        }
        return periodNames;
    }

    /**
     * Labels read "name (code)" in the same order as records, which keeps dropdown positions
     * aligned with the careers list.
     */
    private String[] buildCareerLabels(List<CareerMultiPeriodRecord> records) {
        String[] carreras = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            carreras[i] = records.get(i).getCrrNombre() + " (" + records.get(i).getCrrCodigo() + ")";
        }
        return carreras;
    }

    /**
     * The pending period index is applied once and then reset to -1, so only the first period list
     * after loading careers restores the saved period; later career changes start unselected.
     */
    private void setYearPeriodData(String[] periodNames) {
        yearPeriodDropdown.setData(new ArrayList<>(Arrays.asList(periodNames)));
        if (yearPeriodIndexToSelect != -1) {
            yearPeriodDropdown.setSelection(yearPeriodIndexToSelect);
            yearPeriodIndexToSelect = -1;
        }
    }

    /**
     * The checkbox, both fields and a phone length of exactly 9 are checked in that order, and
     * only the first failure is reported; "+56" plus nine digits gives a 12-character number.
     * Career and period are validated later, after the server accepts the phone.
     */
    private void onApplyClicked(View view) {
        if (phoneCheckBox.isChecked()) {
            if (prefixText.hasText() && phoneText.hasText()) {
                if (phoneText.getText().length() == 9) {
                    final String phone = prefixText.getText() + phoneText.getText();
                    saveContact(phone, requireContext());
                } else {
                    SnackbarUtils.showSnackbar(
                            requireDialog().getWindow().getDecorView(),
                            requireContext().getString(R.string.main_dialog_config_msj_numero_nueve_cifras)
                    );
                }
            } else {
                SnackbarUtils.showSnackbar(
                        requireDialog().getWindow().getDecorView(),
                        requireContext().getString(R.string.msj_faltan_campos)
                );
            }
        } else {
            SnackbarUtils.showSnackbar(
                    requireDialog().getWindow().getDecorView(),
                    requireContext().getString(R.string.main_dialog_config_msj_debe_seleccionar_check_box)
            );
        }
    }

    private void onCloseClicked(View view) { dismiss(); }

    /**
     * Retry reloads only the careers; contact data is fetched once per view creation.
     */
    private void onRetryClicked(View view) { loadCareers(); }

    /**
     * While careers load, the apply button is hidden and the close button, the only one left
     * visible, gets the background used when it stands alone; showCareers restores both.
     */
    private void showCareersLoadingView() {
        applyButton.setVisibility(View.GONE);
        closeButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_dialog_white_right_left));
        viewFlipper.setDisplayedChild(3);
    }

    /**
     * Child 3 is the loading page.
     */
    private void showLoadingView() { viewFlipper.setDisplayedChild(3); }

    /**
     * A negative position means nothing is selected; the career is checked first, so at most one
     * message appears.
     */
    private boolean validateSelection() {
        if (careerDropdown.getSelectedItemPosition() < 0) {
            SnackbarUtils.showSnackbar(
                    requireDialog().getWindow().getDecorView(),
                    requireContext().getString(R.string.main_dialog_config_msj_debe_seleccionar_carrera)
            );
            return false;
        }
        if (yearPeriodDropdown.getSelectedItemPosition() < 0) {
            SnackbarUtils.showSnackbar(
                    requireDialog().getWindow().getDecorView(),
                    requireContext().getString(R.string.main_dialog_config_msj_debe_seleccionar_ano_periodo)
            );
            return false;
        }
        return true;
    }

    // =========================
    // Data loading
    // =========================

    private void loadUserData() {
        // Routed through the UI thread because the flipper is a view; the callbacks below likewise
        // post to the main looper before touching views.
        requireActivity().runOnUiThread(this::showLoadingView);

        ContactService.fetchContact(this, userKey, new ContactService.Callback() {
            @Override
            public void onContactLoaded(ContactInfo info) {
                new Handler(Looper.getMainLooper()).post(() -> showContact(info));
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showFailure);
            }

            // Fills the phone and prefix fields from the fetched contact and shows the content
            // page.
            private void showContact(ContactInfo info) {
                viewFlipper.setDisplayedChild(0);
                phoneText.setData(info.getCelular());
                prefixText.setData(info.getPre());
            }

            private void showFailure() {
                viewFlipper.setDisplayedChild(2);
            }
        });
    }

    private void loadCareers() {
        requireActivity().runOnUiThread(this::showCareersLoadingView);

        CareerService.fetchCareers(this, userKey, new CareerService.Callback() {
            @Override
            public void onCareersLoaded(List<CareerMultiPeriodRecord> records) {
                // Careers are stored before the labels are built so the dropdown listener can
                // index them as soon as selection starts.
                careers = records;
                String[] carreras = buildCareerLabels(records);

                // The first career matching the saved codes is chosen, then the first matching
                // period inside that career; with no career match the period index is left unset.
                if (savedSelection != null) {
                    for (int i = 0; i < careers.size(); i++) {
                        if (savedSelection.matchesCareer(careers.get(i))) {
                            careerIndexToSelect = i;
                            break;
                        }
                    }

                    if (careerIndexToSelect != -1) {
                        CareerMultiPeriodRecord career = careers.get(careerIndexToSelect);
                        for (int i = 0; i < career.getListAnoPeriodo().size(); i++) {
                            if (savedSelection.matchesPeriod(career.getListAnoPeriodo().get(i))) {
                                yearPeriodIndexToSelect = i;
                                break;
                            }
                        }
                    }
                }

                new Handler(Looper.getMainLooper()).post(() -> showCareers(carreras));
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showError);
            }

            @Override
            public void onServerError(String msg) {
                // The server message is ignored; the content page is shown with both dropdowns
                // emptied instead of the error page.
                new Handler(Looper.getMainLooper()).post(this::showCareerEmpty);
            }

            // Only the career is selected here; the career listener set in onCreateView fills the
            // period list and consumes yearPeriodIndexToSelect.
            private void showCareers(String[] carreras) {
                viewFlipper.setDisplayedChild(0);
                applyButton.setVisibility(View.VISIBLE);
                closeButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_dialog_white_left));

                careerDropdown.setData(new ArrayList<>(Arrays.asList(carreras)));

                if (careerIndexToSelect != -1) {
                    careerDropdown.setSelection(careerIndexToSelect);
                }
            }

            private void showError() {
                viewFlipper.setDisplayedChild(2);
            }

            // Placeholder text is set before the data is cleared, so the empty dropdowns show the
            // message; "--" marks the period dropdown.
            private void showCareerEmpty() {
                viewFlipper.setDisplayedChild(0);
                careerDropdown.setTextEmpty(getString(R.string.main_dialog_config_msj_carrera_seleccionado_empty));
                careerDropdown.clearData();
                yearPeriodDropdown.setTextEmpty("--");
                yearPeriodDropdown.clearData();
            }
        });
    }

    private void saveContact(String phone, Context context) {
        // The loading dialog stays up until one of the callbacks dismisses it.
        loadingDialog.show();

        ContactService.updatePhone(userKey, phone, null, new ApiClient.ValidatedCallback() {
            @Override
            public void onAccepted() {
                loadingDialog.dismiss();

                // Check connectivity but proceed either way
                if (!ContactConfirmation.isConfirmed(context)) ContactConfirmation.setConfirmed(context);

                // The selection is checked only after the phone update succeeded, so a missing
                // career or period leaves the phone saved and the dialog open with a message.
                if (validateSelection()) {
                    // Dropdown positions map one to one onto careers and onto that career's
                    // getListAnoPeriodo(), since the labels were built from those lists in the same
                    // order.
                    CareerMultiPeriodRecord career = careers.get(careerDropdown.getSelectedItemPosition());
                    // For example, career position 1 and period position 0 take the first
                    // year-period of the second career.
                    AcademicPeriod period = career.getListAnoPeriodo().get(yearPeriodDropdown.getSelectedItemPosition());

                    // Dismissal comes before the listener call, and the success message goes to
                    // the activity view because the dialog is already gone.
                    UserPrefs.saveAcademicData(requireContext(), career, period);
                    dismiss();
                    listener.onApplied();
                    showSnackbar(context.getString(R.string.main_dialog_config_msj_configuracion_aplicada_correctamente));
                }
            }

            @Override
            public void onServerError(String msg) {
                // A server-side rejection shows the server's own text inside the dialog and closes
                // the loading dialog.
                requireActivity().runOnUiThread(() -> showMessage(msg));
            }

            @Override
            public void onError() {
                // On a transport error the user is asked to confirm a retry, which calls
                // saveContact again with the same phone and context and shows the loading dialog
                // once more.
                new Handler(Looper.getMainLooper()).post(() -> showRetry(context, phone));
            }

            private void showMessage(String mensaje) {
                SnackbarUtils.showSnackbar(requireDialog().getWindow().getDecorView(), mensaje);
                loadingDialog.dismiss();
            }

            private void showRetry(Context context, String telefono) {
                loadingDialog.dismiss();
                new MessageDialog(context)
                        .confirm(
                                context.getString(R.string.divoc_dialog_config_fono_msj_update_error),
                                null,
                                () -> retrySave(telefono, context)
                        )
                        .show();
            }

            private void retrySave(String telefono, Context context) {
                saveContact(telefono, context);
            }
        });
    }

    /**
     * Labels are built on the calling thread and the dropdown update is posted to the main looper.
     */
    public void loadPeriods(CareerMultiPeriodRecord career) {
        final String[] periodNames = buildPeriodLabels(career.getListAnoPeriodo());
        new Handler(Looper.getMainLooper()).post(() -> setYearPeriodData(periodNames));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is six sevenths of the screen, multiplied before dividing to keep precision: 1080
        // px gives 6480 / 7 = 925 px.
        Window window = requireDialog().getWindow();
        Objects.requireNonNull(window).setLayout(
                (6 * getResources().getDisplayMetrics().widthPixels) / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Runs on every start, so returning to the fragment fetches the careers again.
     */
    @Override public void onStart() { super.onStart(); loadCareers(); }

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the layout's own shaped background show without the
        // default frame.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    @Override public void onAttach(@NonNull Context context) { super.onAttach(context); }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasUserName = UserPrefs.shouldShowConfigDialog(requireContext());
        userKey = UserPrefs.getRut(requireContext());

        // The name is read only when the header will be shown.
        if (!hasUserName) userName = UserPrefs.getNames(requireContext());

        savedSelection = UserPrefs.getSessionCodes(requireContext());
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.inicio_popup_config, viewGroup, false);
        setCancelable(true);

        // The title feature is requested here, before the fragment's view is placed in the dialog,
        // because window features must be requested before content is added.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        Objects.requireNonNull(window).requestFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.ll_header_container)
                .setVisibility(hasUserName ? View.GONE : View.VISIBLE);

        if (!hasUserName) {
            ((TextView) view.findViewById(R.id.tv_nombre)).setText(userName);
        }

        careerDropdown = view.findViewById(R.id.fd_carreras);
        yearPeriodDropdown = view.findViewById(R.id.fd_ano_periodo);
        applyButton = view.findViewById(R.id.btn_aplica);
        closeButton = view.findViewById(R.id.btn_cerrar);

        viewFlipper = view.findViewById(R.id.view_flipper);

        prefixText = view.findViewById(R.id.ft_pre);
        // The prefix cannot be edited directly; its value comes from the contact data.
        prefixText.setEnabled(false);

        phoneText = view.findViewById(R.id.ft_telefono);
        phoneCheckBox = view.findViewById(R.id.cb_telefono);

        loadingDialog = new LoadingDialog(requireContext());

        prefixText.setTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when text was removed from index 0 and nothing was inserted, such as
                // losing the leading "+": "56" is rewritten as "+56" and the cursor is placed
                // after the "+".
                if (count == 0 && start == 0) {
                    prefixText.setData("+" + s.toString());
                    prefixText.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For "+56" the phone is capped at nine digits and trimmed if longer.
                if (s.toString().equals("+56")) {
                    phoneText.setMaxChars(9);
                    if (phoneText.getText().length() > 9) {
                        phoneText.setData(phoneText.getText().substring(0, 9));
                    }
                } else {
                    // Otherwise prefix digits plus phone digits may reach 15: "+1" gives 15 - 2 +
                    // 1 = 14 phone characters, and "+123" gives 12.
                    int newMax = 15 - s.toString().length() + 1; // Due to '+' char
                    phoneText.setMaxChars(newMax);
                    if(phoneText.getText().length() > newMax) phoneText.setData(phoneText.getText().substring(0, newMax));
                }
            }
        });

        applyButton.setOnClickListener(this::onApplyClicked);

        final LoginSession session = new LoginSession(requireContext());
        // When the session reports a fresh login, the dialog cannot be cancelled, the close button
        // is removed and apply takes the single-button background; setLoggedOut runs right after
        // this check.
        if (session.isLoggedInNow(requireContext())) {
            setCancelable(false);
            closeButton.setVisibility(View.GONE);
            applyButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.button_dialog_white_right_left));
            session.setLoggedOut(requireContext());
        } else {
            // The close handler is attached only in the cancellable case.
            closeButton.setOnClickListener(this::onCloseClicked);
        }

        careerDropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The count check uses position and the load uses the current selection, both
                // pointing at the same career; a career with no periods gets the empty placeholder
                // instead.
                if (position >= 0) {
                    if (careers.get(position).getListAnoPeriodo().size() > 0) {
                        loadPeriods(careers.get(careerDropdown.getSelectedItemPosition()));
                    } else {
                        yearPeriodDropdown.setTextEmpty(getString(R.string.main_dialog_config_msj_ano_seleccionado_empty));
                        yearPeriodDropdown.clearData();
                    }
                } else {
                    yearPeriodDropdown.setTextEmpty(getString(R.string.main_dialog_config_msj_ano_seleccionado_empty));
                    yearPeriodDropdown.clearData();
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

        // The no-connection page's button reloads careers.
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClicked);

        loadUserData();
        // Records in UserPrefs that the config dialog has been shown.
        UserPrefs.setConfigDialog(requireContext(), true);

        return view;
    }
}
