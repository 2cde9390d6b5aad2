/*
 * Shows the logged-in student's dental consultations in a list inside a ViewFlipper. The rut is
 * read from the login session when the fragment is created. loadDental runs on onReload and on the
 * retry button: it shows the loading dialog and asks DentalApi for the consultations. For each
 * outcome it posts a step to the main thread that dismisses the dialog and flips to child 0 for
 * the list, 1 for a server error or 2 for onError.
 */
package app.ui.health;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import adapters.DentalAdapter;

import app.fragments.BaseLoadingFragment;

import app.util2.LoginSession;

import com.renlenia.yosoyubb.R;

import health.DentalApi;

import java.util.List;

import medical.DentalConsulta;

import app.util.MessageHelper;

public class DentalConsultaFragment extends BaseLoadingFragment {

    private DentalAdapter adapter;
    private ListView listView;
    private ViewFlipper flipper;

    private String rut;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

        MessageHelper.setTitle(getActivity(),
                R.string.salud_vista_inscripcion_dental_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadDental();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value is cast to String, and a missing key leaves rut null.
        rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate
            (R.layout.salud_fragment_consulta_dental, container, false);

        listView = view.findViewById(R.id.lv_dental);
        flipper = view.findViewById(R.id.view_flipper);
        // Retry goes through onRetryClick, which first flips to child 3 and then starts a new
        // load.
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClick);
        ((TextView) view.findViewById(R.id.tv_empty_text))
                .setText(getString(R.string.salud_vista_inscripcion_dental_empty_list));

        return view;
    }

    private void onRetryClick(View view) {
        new Handler(Looper.getMainLooper()).post(this::showError);
        loadDental();
    }

    private void loadDental() {
        getLoadingDialog().show();

        DentalApi.getDentalConsultas(this, rut, new DentalApi.DentalCallback() {
            @Override
            public void onConsultasLoaded(List<DentalConsulta> dentales) {
                // The adapter is built on whichever thread runs the callback, and requireContext
                // throws if the fragment has been detached by then. Only the view updates are
                // posted to the main looper.
                adapter = new DentalAdapter(requireContext(), dentales);
                new Handler(Looper.getMainLooper()).post(this::showData);
            }
            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showErrorState);
            }
            private void showData() {
                listView.setAdapter(adapter);
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(0);
            }
            private void showErrorState() {
                getLoadingDialog().dismiss();
                // Child 2 is the onError state, separate from child 1, which is used for
                // onServerError.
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

    private void showError() {
        // Child 3 is shown only by the retry button, right before the new load starts.
        flipper.setDisplayedChild(3);
    }
}
