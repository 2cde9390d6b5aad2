/*
 * Shows the stored user's class schedule for one day in a list, switching a ViewFlipper between
 * loading, list, error and empty panes. loadSettings() reads the user code and session codes from
 * UserPrefs in onCreate and again on a settings change, and loadSchedule() passes them to
 * Repository.getSchedule. The callback posts each result to the UI thread, where slots fill a
 * ScheduleAdapter, onFinished shows the empty pane and onError shows the error pane.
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

import app.ui.adapter.ScheduleAdapter;
import base.BaseListFragment;
import data.Repository;
import app.model.ScheduleSlot;
import app.util2.UserPrefs;
import app.session.SessionCodes;

public class ScheduleDayFragment extends BaseListFragment {

    private ListView list;
    private ViewFlipper flipper;
    private String userCode;
    /**
     * Supplies six codes to the schedule request; loadSchedule reads it without a null check, so
     * loadSettings must have run first.
     */
    private SessionCodes userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.inicio_pager_horario_dia, container, false);

        list = rootView.findViewById(R.id.lv_lista);

        // Flipper children: 0 list, 1 error, 2 empty, 3 loading
        flipper = rootView.findViewById(R.id.view_flipper);
        flipper.setDisplayedChild(3);

        TextView tv = rootView.findViewById(R.id.tv_empty_text);
        tv.setText(getString(R.string.main_vista_inicio_pager_horario_empty));


        rootView.findViewById(R.id.no_internet_bt).setOnClickListener(this::onSyncClick);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadSettings();
    }

    /**
     * Rereads both values from UserPrefs, replacing whatever the previous call stored.
     */
    public void loadSettings() {

        userInfo = UserPrefs.getSessionCodes(requireContext());
        userCode = UserPrefs.getRut(requireContext());
    }

    @Override
    public void onSettingsChanged() {
        // Settings are reloaded before the request so the schedule is fetched with the new codes,
        // not the ones read in onCreate.
        loadSettings();

        loadSchedule();
    }

    @Override
    public void refresh() {

        loadSchedule();
    }

    private void loadSchedule() {

        // setLoading(false) is called before the request and setLoading(true) in onFinished; both
        // go to the base class.
        setLoading(false);

        // This refers to the fragment's own showLoading; the callback's helpers below are separate
        // private methods of the anonymous class.
        requireActivity().runOnUiThread(ScheduleDayFragment.this::showLoading);

        Repository.getSchedule(
                this,
                userCode,
                userInfo.getCrrCodigo(),
                userInfo.getPcaCodigo(),
                userInfo.getAlcAnoIngreso(),
                userInfo.getAlcPeriodoIngreso(),
                userInfo.getAnoConfiguracion(),
                userInfo.getPeriodoConfiguracion(),
                new Repository.ScheduleCallback() {
                    @Override
                    public void onSuccess(ArrayList<ScheduleSlot> slots) {
                        requireActivity().runOnUiThread(() -> showSchedule(slots));
                    }

                    @Override
                    public void onFinished() {
                        setLoading(true);
                        // Here this is the callback, so showEmpty and showError resolve to its own
                        // helpers.
                        requireActivity().runOnUiThread(this::showEmpty);
                    }

                    @Override
                    public void onError(String msg) {
                        requireActivity().runOnUiThread(this::showError);
                    }

                    private void showSchedule(ArrayList<ScheduleSlot> slots) {

                        flipper.setDisplayedChild(0);
                        // A new adapter is created on each successful load, replacing the previous
                        // list contents.
                        list.setAdapter(new ScheduleAdapter(requireContext(), slots));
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
