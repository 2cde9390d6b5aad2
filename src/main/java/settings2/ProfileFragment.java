package settings2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.config2.PhoneConfigDialog;
import app.config2.ConfigDialogFragment;

import services.ContactService;

import app.util2.UserPrefs;

import models.ContactInfo;

import data.CareerInfo;
import data.UserData;

import base.BaseFragment;

/**
 * Fragmento de perfil del usuario.
 * Muestra información personal, de contacto y de carrera, permite editar información,
 * configurar carrera y cerrar sesión.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * Must be set in onCreate before onCreateView and loadContactInfo read it, or their calls on it
     * throw.
     */
    private UserData userData; // Información personal del usuario
    private CareerInfo careerInfo; // Información de la carrera del usuario
    private TextView phoneView; // TextView con el teléfono del usuario
    private TextView emailView; // TextView con el correo principal del usuario
    private TextView altEmailView; // TextView con el correo alternativo del usuario
    private View loadingView; // Vista de carga para contacto

    /**
     * Diálogo de configuración de contacto del usuario (teléfono y correos).
     */
    private void openContactConfig(PhoneConfigDialog.ConfirmListener listener) {
        PhoneConfigDialog dialog = new PhoneConfigDialog(listener);
        dialog.show(requireActivity().getSupportFragmentManager(), "ConfiguracionesContacto");
    }

    /**
     * Diálogo de configuración del programa de carrera del usuario.
     */
    private void openSettings(ConfigDialogFragment.ConfigAppliedListener listener) {
        ConfigDialogFragment dialog = new ConfigDialogFragment(listener);
        dialog.show(requireActivity().getSupportFragmentManager(), "Configuraciones");
    }

    /**
     * Obtiene la información del usuario y de la carrera desde UserPrefs.
     * @param savedInstanceState Estado guardado del fragmento.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Name and entry year are read only here. Career info is read again in loadCareerInfo, but
        // these are not.
        userData = UserPrefs.getUserInfo(requireContext());
        careerInfo = UserPrefs.getCareerInfo(requireContext());
    }

    /**
     * Infla la vista del fragmento, inicializa botones y muestra información actual del usuario y carrera.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.configuracion_pager_informacion, container, false);

        ((TextView) root.findViewById(R.id.tv_nombre)).setText(userData.getName());
        ((TextView) root.findViewById(R.id.tv_ano_ingreso)).setText(userData.getEntryYear());
        loadingView = root.findViewById(R.id.loading_contacto);

        TextView carreraView = root.findViewById(R.id.tv_carrera);
        TextView periodoView = root.findViewById(R.id.tv_ano_periodo_seleccionado);
        TextView estadoView = root.findViewById(R.id.tv_estado);

        carreraView.setText(careerInfo.getCareer());
        periodoView.setText(careerInfo.getPeriod());
        estadoView.setText(careerInfo.getStatus());

        // The listeners capture the three career views, so loadCareerInfo can refresh them after
        // the settings dialog applies changes without keeping them as fields.
        PhoneConfigDialog.ConfirmListener confirmListener = () -> loadContactInfo();
        ConfigDialogFragment.ConfigAppliedListener configListener = () -> loadCareerInfo(carreraView, periodoView, estadoView);

        // The click already runs on the UI thread, so the dialog opens immediately.
        root.findViewById(R.id.btn_edit).setOnClickListener(v -> requireActivity().runOnUiThread(() -> openContactConfig(confirmListener)));
        root.findViewById(R.id.btn_config_carrera).setOnClickListener(v -> requireActivity().runOnUiThread(() -> openSettings(configListener)));
        // The cast throws ClassCastException if this fragment is hosted by an activity other than
        // MainActivity.
        root.findViewById(R.id.btn_logout).setOnClickListener(v -> ((MainActivity) requireActivity()).showLogoutDialog());

        // Contact views are assigned last. onViewCreated, which runs after this method returns, is
        // where they are first needed.
        phoneView = root.findViewById(R.id.tv_telefono);
        emailView = root.findViewById(R.id.tv_correo);
        altEmailView = root.findViewById(R.id.tv_correo_alt);
        return root;
    }

    /**
     * Se llama después de que la vista del fragmento fue creada.
     * Carga la información de contacto del usuario.
     * @param view Vista raíz del fragmento.
     * @param savedInstanceState Estado guardado del fragmento.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Contact data is fetched from the network every time the view is created, not taken from
        // UserPrefs.
        loadContactInfo();
    }

    /**
     * Vuelve a leer y muestra la información de carrera del usuario.
     * @param carreraView Vista del nombre de la carrera.
     * @param periodoView Vista del periodo seleccionado.
     * @param estadoView Vista del estado de la carrera.
     */
    private void loadCareerInfo(TextView carreraView, TextView periodoView, TextView estadoView) {
        careerInfo = UserPrefs.getCareerInfo(requireContext());
        carreraView.setText(careerInfo.getCareer());
        periodoView.setText(careerInfo.getPeriod());
        estadoView.setText(careerInfo.getStatus());
    }

    /**
     * Muestra estado de carga para la información de contacto.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Muestra la vista de carga y obtiene la información de contacto
     * del usuario a través de `ContactService.fetchContact`.
     */
    private void loadContactInfo() {
        requireActivity().runOnUiThread(this::showLoading);
        // Uses the user id read from UserPrefs in onCreate.
        ContactService.fetchContact(this, userData.getUserId(), new ContactService.Callback() {

            /**
             * Se llama al obtener la información de contacto exitosamente.
             * Muestra los datos en el UI y oculta la vista de carga.
             *
             * @param info Información de contacto recuperada.
             */
            @Override
            public void onContactLoaded(ContactInfo info) {
                // Success posts through a main-looper Handler and does not call requireActivity(), unlike
                // onError.
                new Handler(Looper.getMainLooper()).post(() -> showContactInfo(info));
            }

            /**
             * Se llama si ocurre un error al obtener la información de contacto.
             * - Oculta la vista de carga.
             * - Envía un broadcast para reintentar (`RETRY_TAG`).
             */
            @Override
            public void onError() {
                requireActivity().runOnUiThread(this::hideLoading);
                // Sends a broadcast with action "RETRY_TAG" and no extras after hiding the loading
                // view.
                requireActivity().sendBroadcast(new Intent("RETRY_TAG"));
            }

            /**
             * Oculta la vista de carga y muestra la información de contacto del usuario.
             *
             * @param info Información de contacto a mostrar.
             */
            private void showContactInfo(ContactInfo info) {
                loadingView.setVisibility(View.GONE);
                phoneView.setText(info.getFullPhone());
                emailView.setText(info.getEmail());
                altEmailView.setText(info.getEmailOpcional());
            }

            /**
             * Oculta la vista de carga.
             */
            private void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Recarga la información de contacto.
     */
    @Override
    public void refresh() {
        super.refresh();
        // Only contact info is fetched again. Career info and name keep their current values.
        loadContactInfo();
    }

}
