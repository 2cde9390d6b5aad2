/*
 * Lists the logged-in student's medical leaves and opens a detail dialog for the tapped one.
 * onCreate reads the rut, career code and plan code from the login session, and loadLicencias
 * passes them to LicenciasApi when it runs on onReload and on the retry button. The loaded list is
 * kept in licencias and backs both the adapter and the click handler, so a row position indexes
 * the same record the row shows. Each outcome posts a main-thread step that dismisses the loading
 * dialog and flips the ViewFlipper to child 0 for the list, 1 for a server error or 2 for onError.
 */
package app.ui.health;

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

import adapters.LicenciaAdapter;

import app.fragments.BaseLoadingFragment;

import app.util2.LoginSession;

import com.renlenia.yosoyubb.R;

import dialogs.DetalleDialog;

import health.LicenciasApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import medical.Licencia;

import app.util.MessageHelper;

public class LicenciasFragment extends BaseLoadingFragment {

    private String rut, crrCodigo, pcaCodigo;

    private LicenciaAdapter adapter;
    /**
     * Starts empty in onCreateView and is replaced by the loaded list; onItemClick reads from it
     * by row position.
     */
    private List<Licencia> licencias;
    private ListView listView;
    private ViewFlipper flipper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        MessageHelper.setTitle(getActivity(),
                R.string.salud_vista_licencias_medicas_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadLicencias();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is cast to String, so each of these session entries must hold a String or be
        // missing, and a missing entry leaves the field null.
        HashMap<String, Object> data = new LoginSession(requireContext()).getUserData();
        rut = (String) data.get("rut");
        crrCodigo = (String) data.get("crr_codigo");
        pcaCodigo = (String) data.get("pca_codigo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate
            (R.layout.salud_fragment_consulta_licencias, container, false);

        listView = view.findViewById(R.id.lv_licencias);
        licencias = new ArrayList<>();
        listView.setOnItemClickListener(this::onItemClick);
        flipper = view.findViewById(R.id.view_flipper);
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClick);
        ((TextView) view.findViewById(R.id.tv_empty_text))
                .setText(getString(R.string.salud_vista_licencias_medicas_empty_list));

        return view;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Licencia licencia = licencias.get(position);
        // head and msg are parallel arrays of four entries, pairing the registration, period,
        // detail and state labels with the matching Licencia values.
        final String[] head = {
                getString(R.string.salud_vista_licencias_medicas_dialogo_registro_points),
                getString(R.string.salud_vista_licencias_medicas_dialogo_periodo_points),
                getString(R.string.salud_vista_licencias_medicas_dialogo_detalle_points),
                getString(R.string.salud_vista_licencias_medicas_dialogo_estado_points),
        };
        // The period spans two lines: inicio "A" and fin "B" give "A a" on the first line and "B"
        // on the second.
        final String[] msg = {
                licencia.getRegistro(),
                licencia.getInicio() + " a\n" + licencia.getFin(),
                licencia.getDetalle(),
                licencia.getEstado(),
        };
        // The click listener already runs on the UI thread, and there runOnUiThread runs the
        // action at once.
        requireActivity().runOnUiThread(() -> showDetailDialog(head, msg));
    }

    private void showDetailDialog(String[] head, String[] msg) {
        DetalleDialog dialog = new DetalleDialog(requireContext(), head, msg);
        // The positive button gets no listener of its own.
        dialog.setPositiveButton(
                getString(R.string.salud_vista_licencias_medicas_dialogo_detalle),
                null)
            .setTitle(getString(R.string.salud_vista_licencias_medicas_dialogo_titulo))
            .show();
    }

    private void onRetryClick(View view) {
        new Handler(Looper.getMainLooper()).post(this::showError);
        loadLicencias();
    }

    private void loadLicencias() {
        getLoadingDialog().show();

        LicenciasApi.getLicencias(this,
                rut, crrCodigo, pcaCodigo,
                new LicenciasApi.LicenciasCallback() {
                    @Override
                    public void onLicenciasLoaded(List<Licencia> licenciasApi) {
                        // licencias is replaced before the adapter is built so that clicks and
                        // rows use the same list.
                        licencias = licenciasApi;
                        adapter = new LicenciaAdapter(requireContext(), licencias);
                        new Handler(Looper.getMainLooper()).post(this::showData);
                    }
                    @Override
                    public void onError() {
                        new Handler(Looper.getMainLooper()).post(this::showErrorState);
                    }
                    private void showData() {
                        getLoadingDialog().dismiss();
                        listView.setAdapter(adapter);
                        flipper.setDisplayedChild(0);
                    }
                    private void showErrorState() {
                        getLoadingDialog().dismiss();
                        flipper.setDisplayedChild(2);
                    }

                    @Override
                    public void onServerError(String error) {
                        new Handler(Looper.getMainLooper()).post(this::showServerError);
                    }
                    private void showServerError(){
                        getLoadingDialog().dismiss();
                        flipper.setDisplayedChild(1);
                    }
                });
    }

    /**
     * Child 3 is shown only by the retry button before the reload starts, and a load outcome later
     * replaces it with child 0, 1 or 2.
     */
    private void showError() {
        flipper.setDisplayedChild(3);
    }
}
