/*
 * Lists the logged-in student's health reservations, fetched through SaludReservasApi, inside a
 * ViewFlipper. loadReservas runs on onReload and on the retry button: it shows the loading dialog,
 * and for each outcome it posts a step to the main thread that dismisses the dialog. That step
 * flips to child 0 for the list, 1 for a server error or 2 for onError, and the retry button first
 * flips to child 3.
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

import adapters.ReservaAdapter;

import app.fragments.BaseLoadingFragment;

import app.util2.LoginSession;

import com.renlenia.yosoyubb.R;

import health.SaludReservasApi;

import java.util.List;

import medical.Reserva;

import app.util.MessageHelper;

/*
    Fragmento para listar las reservas
 */
public class ReservasFragment extends BaseLoadingFragment {

    private ReservaAdapter adapter;
    private ListView listView;
    private ViewFlipper flipper;

    private String rut;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        MessageHelper.setTitle(getActivity(),
                R.string.salud_vista_consulta_reservas_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadReservas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate
            (R.layout.salud_fragment_consulta_reservas, container, false);

        listView = view.findViewById(R.id.lv_reservas);
        // Unlike the dental and leave screens, this one reads the rut in onCreateView, so it is
        // taken again from the login session each time the view is recreated.
        rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
        flipper = view.findViewById(R.id.view_flipper);
        view.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClick);
        ((TextView) view.findViewById(R.id.tv_empty_text))
            .setText(getString(R.string.salud_vista_consulta_reservas_empty_list));

        return view;
    }

    private void onRetryClick(View view) {
        new Handler(Looper.getMainLooper()).post(this::showError);
        loadReservas();
    }

    private void loadReservas() {
        getLoadingDialog().show();

        // This uses SaludReservasApi, not ReservasApi from the finance service, and passes the
        // fragment itself as the first argument.
        SaludReservasApi.getReservas(this, rut, new SaludReservasApi.ReservasCallback() {
            @Override
            public void onReservasLoaded(List<Reserva> reservas) {
                // requireContext throws if the callback runs after the fragment is detached. The
                // adapter is created on the callback's thread and is attached only later, on the
                // main thread, in showData.
                adapter = new ReservaAdapter(requireContext(), reservas);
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
            private void showServerError() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Child 3 is shown only by onRetryClick, right before the new load starts.
     */
    private void showError() {
        flipper.setDisplayedChild(3);
    }
}
