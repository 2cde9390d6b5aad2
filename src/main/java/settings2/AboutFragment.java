package settings2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.util.DeviceInfo;
import app.util.AppUpdater;

import app.version.VersionChecker;

import app.util2.UserPrefs;

import app.dialogs.ErrorDialog;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.PoliticaActivity;

import base.BaseFragment;

/**
 * Fragmento 'About' de ajustes.
 * Muestra información sobre la versión de la app, permite buscar actualizaciones,
 * acceder a información de localización y ver la política de privacidad.
 */
public class AboutFragment extends BaseFragment {

    private Button updateButton; // Botón para actualizar o instalar nueva versión
    private TextView updateMessage; // TextView para mostrar mensajes de versión/actualización
    private View loadingView; // Vista de carga mientras se verifica la versión

    /**
     * Muestra el estado de carga durante la verificación de versión.
     */
    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
    }

    /**
     * Verifica la versión actual de la app y actualiza la UI según el resultado.
     */
    private void checkUpdate() {
        // All view changes go through runOnUiThread, so checkUpdate and its callbacks can run on
        // any thread.
        requireActivity().runOnUiThread(this::showLoadingState);
        // The app id and the installed version are sent. Each callback below ends the loading
        // state in its own way.
        VersionChecker.check(this, UserPrefs.getUbbApp(requireContext()), DeviceInfo.getVersionCode(requireContext()), new VersionChecker.Callback() {

            /**
             * Se llama si hay un error al verificar la versión.
             * Oculta la vista de carga y notifica el error al fragmento base.
             */
            @Override
            public void onFailure() {
                // Only the loading view is hidden. The button stays hidden from showLoadingState,
                // and the message keeps its previous text.
                requireActivity().runOnUiThread(this::hideLoading);
                // Unlike the UI updates, showError is called on whatever thread delivers this
                // callback.
                AboutFragment.this.showError();
            }

            /**
             * Se llama si la versión es la última.
             * Actualiza la UI para mostrar que está al día y oculta el botón de actualización.
             */
            @Override
            public void onUpToDate() {
                requireActivity().runOnUiThread(this::showUpToDate);
            }

            /**
             * Se llama si hay una actualización disponible.
             * Actualiza la UI y muestra el botón de actualización.
             * @param newVersion Nueva versión disponible de la app.
             * @param versionCode Código de la nueva versión.
             */
            @Override
            public void onUpdateAvailable(String newVersion, int versionCode) {
                // newVersion and versionCode are not used. The message shown is a fixed string
                // resource.
                requireActivity().runOnUiThread(this::showUpdateAvailable);
            }

            /**
             * Se llama si la versión actual requiere actualización.
             * Actualiza la UI y muestra el botón de actualización.
             * @param newVersion Nueva versión.
             */
            @Override
            public void onBlocked(String newVersion) {
                // A required update shows the same message and button as an available one, so the
                // UI does not tell them apart.
                requireActivity().runOnUiThread(this::showUpdateRequired);
            }

            /**
             * Oculta la vista de carga después de la verificación.
             */
            private void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }

            /**
             * Muestra un mensaje y botón de actualización cuando hay una versión disponible.
             */
            private void showUpdateAvailable() {
                loadingView.setVisibility(View.GONE);
                updateMessage.setText(getString(R.string.configuracion_slide_configuracion_update_msj_nueva_version));
                updateButton.setVisibility(View.VISIBLE);
            }

            /**
             * Muestra mensaje de versión al día y oculta el botón de actualización.
             */
            private void showUpToDate() {
                loadingView.setVisibility(View.GONE);
                updateMessage.setText(getString(R.string.configuracion_slide_configuracion_update_msj_version_normal));
                updateButton.setVisibility(View.GONE);
            }

            /**
             * Muestra el mensaje de nueva versión y el botón de actualización.
             */
            private void showUpdateRequired() {
                loadingView.setVisibility(View.GONE);
                updateMessage.setText(getString(R.string.configuracion_slide_configuracion_update_msj_nueva_version));
                updateButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Verifica la versión de la app.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Every onStart call starts a new version check and shows the loading state again.
        checkUpdate();
    }

    /**
     * Infla la vista del fragmento, configura botones e inicializa los elementos de UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.configuracion_pager_configuracion, container, false);

        // These fields must be set before checkUpdate's callbacks touch them, or those callbacks
        // throw.
        updateButton = root.findViewById(R.id.btn_actualizar);
        updateMessage = root.findViewById(R.id.tv_update_msj);
        loadingView = root.findViewById(R.id.loading_update);

        updateButton.setOnClickListener(this::onUpdateClick);
        root.findViewById(R.id.btn_info_loc).setOnClickListener(this::onInfoLocClick);
        root.findViewById(R.id.btn_politica).setOnClickListener(this::onPoliticaClick);

        return root;
    }

    /**
     * Inicia el proceso de actualización de la app.
     * @param view La vista que disparó el evento.
     */
    private void onUpdateClick(View view) {
        AppUpdater.update(requireActivity());
    }

    /**
     * Muestra el diálogo de información de localización.
     */
    private void showLocationInfo() {
        new ErrorDialog(requireContext(), null).show();
    }

    /**
     * Acción al presionar el botón de información de localización.
     * @param view La vista que disparó el evento.
     */
    private void onInfoLocClick(View view) {
        // Click listeners already run on the UI thread, so runOnUiThread executes showLocationInfo
        // immediately.
        requireActivity().runOnUiThread(this::showLocationInfo);
    }

    /**
     * Abre la actividad con la política de privacidad de la app.
     * @param view La vista que disparó el evento.
     */
    private void onPoliticaClick(View view) {
        startActivity(new Intent(requireActivity(), PoliticaActivity.class));
    }

    /**
     * Only delegates to the base class. No fragment arguments are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
