/*
 * Shows the health menu and loads the student's health data each time the fragment starts.
 * onCreate registers the health preference with the SelectedParameters singleton, and onCreateView
 * wires four buttons. loadHealthData reads the rut from the login session and calls HealthApi,
 * then posts each outcome to the main thread to dismiss the loading dialog and flip to child 0 on
 * success or 2 on error. Three buttons swap a detail fragment into R.id.listFragment on the back
 * stack, and the fourth only shows a snackbar.
 */
package app.ui.health;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import app.params.SelectedParameters;

import api.ApiResponse;

import app.fragments.BaseLoadingFragment;

import app.util2.LoginSession;
import app.util2.UserPrefs;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import health.HealthApi;

import app.util.MessageHelper;

import java.util.Objects;

public class SaludMenuFragment extends BaseLoadingFragment {

    private ViewFlipper flipper;
    /**
     * Holds the last successful HealthApi result, set in showData on the main thread.
     */
    private ApiResponse consultaData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        MessageHelper.setTitle
            (getActivity(), R.string.salud_titulo);

        // Because loading happens in onStart, returning from a detail screen through the back
        // stack reloads the data, since the menu starts again.
        loadHealthData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every creation of the fragment, so each new instance adds the preference to
        // the shared singleton again.
        SelectedParameters.getInstance().add(UserPrefs.getSalud(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.salud_fragment_menu, container, false);
        // The cast requires the host activity to be a MainActivity, and any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        activity.backButtonToHome(view);

        // Mind the mapping: btn_consulta opens the reservations list, btn_reserva only shows a
        // snackbar, and btn_inscripcion opens the dental consultations.
        view.findViewById(R.id.btn_consulta)
                .setOnClickListener(this::onConsultaClick);
        view.findViewById(R.id.btn_reserva)
                .setOnClickListener(this::onReservaClick);
        view.findViewById(R.id.btn_licencias)
                .setOnClickListener(this::onLicenciasClick);
        view.findViewById(R.id.btn_inscripcion)
                .setOnClickListener(this::onInscripcionClick);

        flipper = view.findViewById(R.id.view_flipper);
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClick);

        return view;
    }

    private void onRetryClick(View view) {
        new Handler(Looper.getMainLooper()).post(this::showError);
        loadHealthData();
    }

    private void onConsultaClick(View view) {
        openReservas();
    }

    private void onReservaClick(View view) {
        showUpdateSnackbar();
    }

    private void onLicenciasClick(View view) {
        openLicencias();
    }

    private void onInscripcionClick(View view) {
        openDentalConsulta();
    }

    private void openReservas() {
        ReservasFragment reservasFragment = new ReservasFragment();
        // replace swaps the menu out of R.id.listFragment, and addToBackStack(null) lets the back
        // button restore it. The four animations cover enter, exit, pop enter and pop exit.
        Objects.requireNonNull(requireActivity().getSupportFragmentManager()).beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, reservasFragment)
                .addToBackStack(null)
                .commit();
    }

    private void openDentalConsulta() {
        DentalConsultaFragment dentalFragment = new DentalConsultaFragment();
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, dentalFragment)
                .addToBackStack(null)
                .commit();
    }

    private void openLicencias() {
        LicenciasFragment licenciasFragment = new LicenciasFragment();
        Objects.requireNonNull(requireActivity().getSupportFragmentManager()).beginTransaction()
                .setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close)
                .replace(R.id.listFragment, licenciasFragment)
                .addToBackStack(null)
                .commit();
    }

    private void showUpdateSnackbar() {
        String msg = requireContext().getString(R.string.salud_msj_actualizacion_reservas);
        // setDuration overrides LENGTH_INDEFINITE, so the bar stays for 5000 ms, and its Action
        // button has no listener.
        Snackbar.make
            (requireContext(), flipper, msg, Snackbar.LENGTH_INDEFINITE)
            .setAction("Action", null)
            .setDuration(5000).show();
    }

    private void loadHealthData() {
        getLoadingDialog().show();
        String rut = (String) new LoginSession(requireContext())
                .getUserData().get("rut");

        // Unlike the list screens, this call passes no fragment to HealthApi, and this callback
        // does not override onServerError.
        HealthApi.getHealthData(rut, new HealthApi.HealthCallback() {
            @Override
            public void onDataLoaded(ApiResponse result) {
                new Handler(Looper.getMainLooper()).post(() -> showData(result));
            }
            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showErrorState);
            }
            private void showData(ApiResponse result) {
                getLoadingDialog().dismiss();
                consultaData = result;
                flipper.setDisplayedChild(0);
            }
            private void showErrorState() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(2);
            }
        });
    }

    /**
     * Child 3 is shown only by the retry button, right before loadHealthData starts again.
     */
    private void showError() {
        flipper.setDisplayedChild(3);
    }
}
