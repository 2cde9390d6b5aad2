/*
 * Shows one day's events for the stored user in a list, switching a ViewFlipper between loading,
 * list, error and empty panes. refresh() calls loadEvents(), which shows the loading pane and asks
 * Repository for the events. The callback posts each outcome to the UI thread: success builds an
 * EventAdapter, onFinished shows the empty pane, and onError shows the error pane, whose button
 * reloads through the base class.
 */
package app.ui.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renlenia.yosoyubb.R;

import java.util.ArrayList;

import app.ui.adapter.EventAdapter;
import base.BaseFragment;
import data.Repository;
import app.model.ScheduleEvent;
import app.model.ScheduleParams;
import app.util2.UserPrefs;

public class EventsDayFragment extends BaseFragment {

    private ListView list;
    private ViewFlipper flipper;
    private String userCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.inicio_pager_eventos_dia, container, false);

        list = rootView.findViewById(R.id.lv_lista);

        // Flipper children: 0 list, 1 error, 2 empty, 3 loading
        flipper = rootView.findViewById(R.id.view_flipper);
        // The view starts on the loading pane until the first Repository callback switches it.
        flipper.setDisplayedChild(3);

        TextView tv = rootView.findViewById(R.id.tv_empty_text);
        tv.setText(getString(R.string.main_vista_inicio_pager_eventos_empty));


        rootView.findViewById(R.id.no_internet_bt).setOnClickListener(this::onSyncClick);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userCode is assigned only here, so a changed user code is not seen until the fragment is
        // created again.
        userCode = UserPrefs.getRut(requireContext());
    }

    @Override
    public void refresh() {

        loadEvents();
    }

    private void loadEvents() {

        setLoading(false);
        // The pane switch is posted to the UI thread; requireActivity() throws
        // IllegalStateException if the fragment is no longer attached.
        requireActivity().runOnUiThread(this::showLoading);

        Repository.getEvents(this, userCode, new Repository.EventsCallback() {
            @Override
            public void onSuccess(ArrayList<ScheduleEvent> events, ScheduleParams params) {
                // Each callback posts its view change to the UI thread rather than touching views
                // directly.
                requireActivity().runOnUiThread(() -> showEvents(events, params));
            }

            @Override
            public void onFinished() {
                setLoading(true);
                // Here this is the callback, so showEmpty and showError resolve to its private
                // helpers below, not to fragment methods.
                requireActivity().runOnUiThread(this::showEmpty);
            }

            @Override
            public void onError(String msg) {
                requireActivity().runOnUiThread(this::showError);
            }

            private void showEvents(ArrayList<ScheduleEvent> events, ScheduleParams params) {

                flipper.setDisplayedChild(0);
                // The adapter gets the events plus three values taken from params.
                list.setAdapter(new EventAdapter(requireContext(), events, params.getBiblioteca(), params.getSalud(), params.getFinanzas()));
            }

            private void showError() {

                flipper.setDisplayedChild(1);
            }

            private void showEmpty() {

                flipper.setDisplayedChild(2);
            }
        });
    }

    private void onSyncClick(View view) {

        reload();
    }

    private void showLoading() {

        flipper.setDisplayedChild(3);
    }
}
