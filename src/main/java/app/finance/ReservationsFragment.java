/*
 * Lists the logged-in student's reservations, using the rut read from the login session in
 * onCreate. loadData shows the loading dialog and calls ReservasApi. The callback builds a
 * ReservationListAdapter and posts a main-thread task that dismisses the dialog and switches the
 * ViewFlipper to the list (0), a server-error view (1) or a no-connection view (2). Requests start
 * from onReload or the no-connection button, which first shows child 3.
 */
package app.finance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import app.api.services.ReservasApi;
import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import app.model.ReservationRecord;
import app.util2.LoginSession;
import ui.finance.ReservationListAdapter;

import java.util.List;

public class ReservationsFragment extends MainActivityFragment {
    private ListView listView;
    private ViewFlipper viewFlipper;
    private ReservationListAdapter adapter;
    private String rut;

    /**
     * Showing child 3 first hides the no-connection view while the repeated request is in flight.
     */
    private void onNoInternetClick(View view) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showEmpty);
        loadData();
    }

    private void loadData() {
        getLoadingDialog().show();
        // The callback refers to the fragment's views and loading dialog, so results must arrive
        // after onCreateView has set listView and viewFlipper.
        ReservasApi.getReservas(this, rut, new ReservasApi.ReservasCallback() {
            private void showError() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(1);
            }

            private void showNoInternet() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
            }

            private void showList() {
                getLoadingDialog().dismiss();
                listView.setAdapter(adapter);
                viewFlipper.setDisplayedChild(0);
            }

            // Each successful load builds a new adapter, which the posted task attaches in place
            // of the old one.
            @Override
            public void onReservasLoaded(List<ReservationRecord> list) {
                adapter = new ReservationListAdapter(requireContext(), list);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showList);
            }

            // Connection failures lead to child 2 and server errors to child 1. The error string
            // is not shown to the user.
            @Override
            public void onError() {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showNoInternet);
            }

            @Override
            public void onServerError(String error) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(this::showError);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageHelper.setTitle(getContext(), R.string.finanzas_vista_consulta_reserva_title);
    }

    /**
     * Reload repeats the same request with the same rut. No data is kept between loads apart from
     * the adapter.
     */
    @Override
    public void onReload() {
        super.onReload();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rut is taken once from the session map, and the cast assumes it is stored as a
        // string.
        rut = (String)(new LoginSession(requireContext()).getUserData()).get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No flipper child is chosen here, so the layout decides what shows until the first
        // result.
        View root = inflater.inflate(R.layout.finanzas_fragment_consulta_reservas_social, container, false);

        listView = root.findViewById(R.id.lv_reservas);
        viewFlipper = root.findViewById(R.id.view_flipper);

        root.findViewById(R.id.no_internet_bt).setOnClickListener(this::onNoInternetClick);

        ((TextView)root.findViewById(R.id.tv_empty_text)).setText(getString(R.string.finanzas_vista_consulta_reserva_empty_list));

        return root;
    }

    private void showEmpty() {
        viewFlipper.setDisplayedChild(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
