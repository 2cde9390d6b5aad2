/*
 * Shows a list of incidents inside a ViewFlipper that switches between list, error, empty and
 * no-internet panes. The user's rut, read in onCreate from the user data kept by LoginSession,
 * keys the fetch made by loadIncidents. loadIncidents runs from onReload or the retry button. It
 * shows the loading dialog before the fetch, and every result except the no-internet pane
 * dismisses the dialog on the main thread. Loaded incidents and their adapter stay in fields, so a
 * recreated view reattaches them without fetching again.
 */
package ui.incidents;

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

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import adapters.IncidentAdapter;
import model.Incident;
import app.fragments.MainActivityFragment;
import app.util.MessageHelper;
import incident.IncidentListRepository;
import app.util2.LoginSession;

import java.util.List;

public class IncidentsFragment extends MainActivityFragment {
    private ListView listView;
    private List<Incident> listIncidents;
    private IncidentAdapter adapter;
    private String rut;
    private ViewFlipper viewFlipper;

    /**
     * Switching to the no-internet pane is posted to the main looper, so it runs after this
     * handler returns. The fetch starts right away, and its own posted result later replaces that
     * pane.
     */
    private void onRetryClicked(View view) {
        new Handler(Looper.getMainLooper()).post(this::showNoInternetView);
        loadIncidents();
    }

    private void loadIncidents() {
        getLoadingDialog().show();
        IncidentListRepository.fetchIncidents(this, rut, new IncidentListRepository.IncidentsCallback() {
            // The adapter is built here on the callback's thread, and only the view changes are
            // posted to the main looper.
            @Override public void onIncidents(List<Incident> incidents) {
                listIncidents = incidents;
                adapter = new IncidentAdapter(requireContext(), listIncidents);
                new Handler(Looper.getMainLooper()).post(this::showListView);
            }
            @Override public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showErrorView);
            }
            // The server's message is not shown, and a server error simply shows the empty pane.
            @Override public void onServerError(String msg) {
                new Handler(Looper.getMainLooper()).post(this::showEmptyView);
            }
            private void showListView() {
                getLoadingDialog().dismiss();
                listView.setAdapter(adapter);
                // The flipper children are 0 for the list, 1 for the error pane, 2 for the empty
                // pane and 3 for the no-internet pane.
                viewFlipper.setDisplayedChild(0);
            }
            private void showErrorView() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(1);
            }
            private void showEmptyView() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.previene_titulo);
        // The top bar's right button opens the map to report an incident (MainActivity action 40).
        ((MainActivity) requireActivity()).setCurrentAction(40);
    }

    @Override
    public void onReload() {
        super.onReload();
        loadIncidents();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // rut must be set before any call to loadIncidents, because the fetch is keyed by it. It
        // is cast straight to String from the user data map.
        rut = (String) new LoginSession(requireContext()).getUserData().get("rut");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.previene_fragment_incidencia, container, false);
        listView = rootView.findViewById(R.id.lv_incidencias);
        ((MainActivity) requireActivity()).backButtonToHome(rootView);
        viewFlipper = rootView.findViewById(R.id.view_flipper);
        rootView.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClicked);
        ((TextView) rootView.findViewById(R.id.tv_empty_text)).setText(
                getString(R.string.previene_vista_mapa_empty_list));
        // When the view is rebuilt after incidents were already loaded, the kept adapter is
        // attached again and the list pane shown, with no new fetch.
        if (listIncidents != null) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            viewFlipper.setDisplayedChild(0);
        }
        return rootView;
    }

    private void showNoInternetView() {
        viewFlipper.setDisplayedChild(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
