package app.grades;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlenia.yosoyubb.R;

import app.fragments.MainActivityFragment;

import app.grades2.ModulesApi;

import app.model2.Module;

import adapters.ModulesAdapter;

import app.util.MessageHelper;

import app.util2.LoginSession;

import java.util.HashMap;
import java.util.List;

public class GradesModulesFragment extends MainActivityFragment {

    private String agnCode;
    private String agnName;
    private String sectionNumber;
    private String configYear;
    private String configPeriod;

    private ListView modulesList;
    private List<Module> modules;
    private ModulesAdapter modulesAdapter;
    private ViewFlipper flipper;


    /** Recargar los datos de la vista por medio del boton **/
    private void onRetryClicked(View view) {
        // Shows the EMPTY child until a callback replaces it with the outcome of the reload.
        new Handler(Looper.getMainLooper()).post(this::showNoInternet);
        loadModules();
    }

    /**
     * Carga los módulos con la API
     */
    private void loadModules() {

        /** Ventana que indica que se carga el contenido **/
        getLoadingDialog().show();

        // Every callback posts its view changes to the main looper, so they run on the main thread
        // whichever thread ModulesApi calls back on.
        ModulesApi.ModulesCallback callback = new ModulesApi.ModulesCallback() {

            /** Error: Muestra un mensaje de error al usuario **/
            private void showErrorState() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(Index.ERROR);
            }

            /** Error: Muestra un mensaje de conexion perdida al usuario **/
            private void showNoConnectionState() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(Index.NO_CONNECTION);
            }

            /** Exito: Muestra una lista de módulos **/
            private void showModulesList() {
                getLoadingDialog().dismiss();

                modulesList.setAdapter(modulesAdapter);
                flipper.setDisplayedChild(Index.LIST);
            }

            @Override
            public void onModules(List<Module> modules) {
                // Both fields are set before posting, so onCreateView can reattach the list later and
                // onReload skips further fetches once modules is non-null.
                modulesAdapter = new ModulesAdapter(requireContext(), modules);
                GradesModulesFragment.this.modules = modules;
                new Handler(Looper.getMainLooper()).post(this::showModulesList);
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showNoConnectionState);
            }

            @Override
            public void onServerError(String message) {
                new Handler(Looper.getMainLooper()).post(this::showErrorState);
            }
        };

        ModulesApi.fetchModules(this, agnCode, sectionNumber, configYear, configPeriod, callback);
    }

    /** Cuando se selecciona un item de la lista de modulos **/
    private void onModuleClick(AdapterView parent, View view, int position, long id) {
        // position indexes modules. This holds because the adapter and the field are built from
        // the same list.
        openModule(modules.get(position));
    }

    /** Abre un módulo seleccionado y crea un nuevo fragmento **/
    private void openModule(Module module) {
        String modName = module.getModNombre();
        // All arguments travel as strings, so the numeric ids are converted here.
        String modCorrelativo = String.valueOf(module.getModCorrelativo());
        String ddoCorrelativo = String.valueOf(module.getDdoCorrelativo());

        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close);

        Fragment fragment = new ModularGradesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agn_codigo", agnCode);
        bundle.putString("sec_numero", sectionNumber);
        bundle.putString("agn_nombre", agnName);
        bundle.putString("mod_correlativo", modCorrelativo);
        bundle.putString("mod_nombre", modName);
        bundle.putString("ddo_correlativo", ddoCorrelativo);
        fragment.setArguments(bundle);

        ft.replace(R.id.listFragment, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(this.getActivity(), R.string.calificaciones_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Loads only while nothing has loaded yet. Error paths never set modules, so entering the
        // fragment again retries.
        if (modules == null)
            loadModules();
    }

    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Recibir los datos que vienen de otro Fragmento **/
        Bundle bundle = this.getArguments();
        // Without arguments these stay null and are passed to fetchModules and the labels as they
        // are.
        if (bundle != null) {
            this.agnCode = bundle.getString("agn_codigo", null);
            this.agnName = bundle.getString("agn_nombre", null);
            this.sectionNumber = bundle.getString("sec_numero", null);
        }

        /** Obtener  la configuracion de año y periodo del usuario actual **/
        HashMap<String, Object> userData = new LoginSession(requireContext()).getUserData();
        // The casts require String values; a missing key gives null.
        this.configYear = (String) userData.get("ano_configuracion");
        this.configPeriod = (String) userData.get("periodo_configuracion");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calificaciones_fragment_modulos, container, false);

        // Nombre de la asignatura
        TextView asignatura = rootView.findViewById(R.id.asignaturaTV);
        asignatura.setText(agnName);

        // Número de sección
        String sectionage = getString(R.string.calificaciones_seccion) + " " + sectionNumber;
        TextView sectionTV = rootView.findViewById(R.id.seccionTV);
        sectionTV.setText(sectionage);

        // Acciones que ocurren al seleccionar un item de la lista de modulos
        modulesList = rootView.findViewById(R.id.lv_modulos);
        modulesList.setOnItemClickListener((parent, vista2, pos, id) -> onModuleClick(parent, vista2, pos, id));

        // LA vista se anima segun sea el caso y el resultado final
        flipper = rootView.findViewById(R.id.view_flipper);

        // Boton de la vista después de que no hubiera conexion con el servidor
        View retryButton = rootView.findViewById(R.id.no_internet_bt);
        retryButton.setOnClickListener(this::onRetryClicked);

        // Texto que indica que no hubo respuesta de los modulos
        TextView emptyTV = rootView.findViewById(R.id.tv_empty_text);
        emptyTV.setText(getString(R.string.calificaciones_vista_modulos_empty_list));

        // Carga de la lista de modulos
        if (modules != null) {
            modulesList.setAdapter(modulesAdapter);
            flipper.setDisplayedChild(Index.LIST);
        }
        return rootView;
    }

    private void showNoInternet() {
        flipper.setDisplayedChild(Index.EMPTY);
    }

    // Contenido de la vista a mostrar
    private static class Index {
        static final int LIST = 0;           // Lista de modulos
        static final int ERROR = 1;          // Error de la API
        static final int NO_CONNECTION = 2;  // Conexion fallida
        static final int EMPTY = 3;          // No hay respuesta
    }


}
