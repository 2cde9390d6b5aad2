/*
 * Loads the student's available classes for the current session and shows them in a list,
 * switching between a loading view, a retry view for failures, and the result. Session codes and
 * the rut are read from UserPrefs in onCreate and again on refresh, and loadSubject passes them to
 * ClassAttendanceApi. The callback then picks singular or plural title and detail texts and fills
 * the RecyclerView. View changes are routed through runOnUiThread, which runs at once when already
 * on the main thread.
 */
package app.attendance2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlenia.yosoyubb.R;

import java.util.ArrayList;

import app.api.attendance.ClassAttendanceApi;
import base.BaseFragment;
import attendance.ClassSession;
import app.session.SessionCodes;
import ui.attendance.ClassScheduleAdapter;
import app.util2.UserPrefs;

public class AttendanceSubjectFragment extends BaseFragment {

    private SessionCodes sessionInfo;
    private String rut;

    private RecyclerView classList;
    private TextView titleText, detailText;

    // View groups for the different states of the fragment
    private View loadingView, noInternetView;

    /**
     * Both values are read fresh from stored preferences, and sessionInfo must be non-null before
     * loadSubject calls its getters.
     */
    public void loadSessionArguments() {
        sessionInfo = UserPrefs.getSessionCodes(requireContext());
        rut = UserPrefs.getRut(requireContext());
    }

    @Override
    public void refresh() {
        // Session values are reloaded first so the request uses the latest stored codes.
        loadSessionArguments();
        loadSubject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSessionArguments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views found here are used by the API callbacks, so loadSubject must not run before
        // this method has returned.
        View v = inflater.inflate(R.layout.asistencia_pager_asignatura, container, false);
        classList = v.findViewById(R.id.list_clases);
        titleText = v.findViewById(R.id.tv_title);
        detailText = v.findViewById(R.id.tv_detail);
        loadingView = v.findViewById(R.id.loading_view);
        noInternetView = v.findViewById(R.id.no_internet);
        v.findViewById(R.id.no_internet_bt).setOnClickListener(this::onRetryClicked);
        return v;
    }

    private void onRetryClicked(View v) {
        reload();
    }

    private void showLoadingOnUiThread() {
        // requireActivity throws if the fragment is no longer attached when this runs.
        requireActivity().runOnUiThread(this::showLoading);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        noInternetView.setVisibility(View.GONE);
    }

    private void hideStatusViewsOnUiThread() {
        requireActivity().runOnUiThread(this::hideStatusViews);
    }

    private void hideStatusViews() {
        loadingView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
    }

    private void showNoInternetOnUiThread() {
        requireActivity().runOnUiThread(this::showNoInternet);
    }

    private void showNoInternet() {
        loadingView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
    }

    private void loadSubject() {
        setLoading(false);
        showLoadingOnUiThread();

        // The fragment itself is passed along with the rut and six session codes, and the result
        // is delivered to the callback below.
        ClassAttendanceApi.getAvailableClasses(this, rut, sessionInfo.getCrrCodigo(), sessionInfo.getPcaCodigo(),
                sessionInfo.getAlcAnoIngreso(), sessionInfo.getAlcPeriodoIngreso(),
                sessionInfo.getAnoConfiguracion(), sessionInfo.getPeriodoConfiguracion(), new ClassAttendanceApi.ClassListCallback() {
                    @Override
                    public void onClassesLoaded(ArrayList<ClassSession> classes) {
                        // Zero or one class selects the singular title and two or more the plural
                        // one, so a list of size 3 selects the _multi string.
                        String titleString = getString(classes.isEmpty() || classes.size() == 1 ?
                                R.string.asistencia_pager_asignatura_title :
                                R.string.asistencia_pager_asignatura_title_multi);

                        String detailString = getString(classes.isEmpty() || classes.size() == 1 ?
                                R.string.asistencia_pager_asignatura_detail :
                                R.string.asistencia_pager_asignatura_detail_multi);
                        // The strings are resolved in the callback, and only the view updates are
                        // posted to the main thread.
                        requireActivity().runOnUiThread(() -> showClasses(titleString, detailString, classes));
                    }

                    @Override
                    public void onError() {
                        setLoading(true);
                        showNoInternetOnUiThread();
                    }

                    // A server-side failure is shown like a network one: the retry view.
                    @Override
                    public void onServerError(String msj) {
                        onError();
                    }

                    private void showClasses(String titleString, String detailString, ArrayList<ClassSession> classes) {
                        hideStatusViewsOnUiThread();
                        titleText.setText(titleString);
                        detailText.setText(detailString);

                        // A new adapter replaces any previous one on each load, and it also
                        // receives the empty-state text.
                        classList.setAdapter(new ClassScheduleAdapter(classes, getString(R.string.asistencia_pager_asignatura_empty)));
                    }
                });
    }

    @Override
    public void onRetry() {
        // Unlike refresh, a retry reuses the session values already loaded instead of reading them
        // again.
        loadSubject();
    }
}
