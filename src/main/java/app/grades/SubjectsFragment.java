/*
 * Shows the user's subjects in a list and opens a grades screen for the subject that is tapped.
 * onCreate reads the user identifier and session codes from preferences, and loadSubjects passes
 * them to SubjectsApi. The request callback stores the list and its adapter, then posts to the
 * main looper to switch the ViewFlipper: child 0 for the list, 1 on a server error, 2 on onError
 * and 3 for the timeout view. Loading starts from onReload while no list is held, from
 * onParamsChanged after rereading the user data, and from the retry button. Because subjects and
 * adapter outlive the view, onCreateView reattaches them when the view is rebuilt.
 */
package app.grades;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.params.SelectedParameters;
import app.fragments.ParamsChangeFragment;
import app.grades2.SubjectsAdapter;
import app.session.SessionCodes;
import app.subjects.Subject;
import app.subjects.SubjectsApi;
import app.util.MessageHelper;
import app.util2.UserPrefs;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SubjectsFragment extends ParamsChangeFragment {

    /**
     * Built from subjects in onSubjects and kept on the fragment, so a rebuilt view can reuse it
     * without a new request.
     */
    private SubjectsAdapter adapter;
    /**
     * Null until the first successful load; onReload fetches only while it is null, and
     * onCreateView reattaches only when it is set.
     */
    private List<Subject> subjects;
    private ListView listView;
    private ViewFlipper flipper;
    /**
     * Set by loadUserData in onCreate and onParamsChanged; loadSubjects sends these values with
     * each request.
     */
    private String rut;
    private SessionCodes session;

    public SubjectsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.calificaciones_fragment_asignaturas, container, false);

        listView = view.findViewById(R.id.lv_asignaturas);

        ((MainActivity) getActivity()).backButtonToHome(view);


        // The list position indexes subjects directly, because the adapter is built from the same
        // list.
        listView.setOnItemClickListener((parent, v, position, id) -> onSubjectClick(parent, v, position, id));

        flipper = view.findViewById(R.id.view_flipper);

        view.findViewById(R.id.no_internet_bt).setOnClickListener(v1 -> onRetryClick(v1));

        TextView msgView = view.findViewById(R.id.tv_empty_text);
        msgView.setText(getString(R.string.calificaciones_vista_asignaturas_empty_list));

        // On return from the back stack with data already loaded, this shows the list child and
        // reattaches the existing adapter without fetching again.
        if (subjects != null) {
            flipper.setDisplayedChild(0);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        return view;
    }

    private void onSubjectClick(AdapterView adapterView, View view, int position, long id) {
        Subject subject = subjects.get(position);
        openSubjectFragment(subject);
    }

    private void onRetryClick(View v) {

        // This post is queued before any post made by the request callbacks, so the timeout child
        // appears first and the callback's result view then replaces it.
        new Handler(Looper.getMainLooper()).post(() -> showTimeout());

        loadSubjects();
    }

    private void loadSubjects() {

        // Each of the three callback paths below dismisses this dialog.
        getLoadingDialog().show();

        SubjectsApi.fetchSubjects(this, rut,
                session.getCrrCodigo(),
                session.getPcaCodigo(),
                session.getAlcAnoIngreso(),
                session.getAlcPeriodoIngreso(),
                session.getAnoConfiguracion(),
                session.getPeriodoConfiguracion(),
                new SubjectsApi.SubjectsCallback() {
                    @Override
                    public void onSubjects(List<Subject> loadedSubjects) {
                        // View changes are posted to the main looper so they run on the UI thread,
                        // whatever thread delivers this callback.
                        subjects = loadedSubjects;

                        // requireContext throws if the fragment is no longer attached when the
                        // response arrives.
                        adapter = new SubjectsAdapter(requireContext(), subjects);

                        new Handler(Looper.getMainLooper()).post(() -> showSubjects());
                    }

                    @Override
                    public void onError() {
                        new Handler(Looper.getMainLooper()).post(() -> showEmptyView());
                    }

                    @Override
                    public void onServerError(String rawResponse) {
                        new Handler(Looper.getMainLooper()).post(() -> showLoadError());
                    }

                    private void showSubjects() {

                        getLoadingDialog().dismiss();

                        listView.setAdapter(adapter);

                        flipper.setDisplayedChild(0);
                    }

                    private void showEmptyView() {

                        getLoadingDialog().dismiss();

                        flipper.setDisplayedChild(2);
                    }

                    private void showLoadError() {

                        getLoadingDialog().dismiss();

                        flipper.setDisplayedChild(1);
                    }
                });

    }

    /**
     * Both branches differ only in the target: modular subjects open GradesModulesFragment, others
     * open GradesFragment. The ids travel as strings, so agnCodigo 123 becomes "123".
     * addToBackStack(null) lets back return here, where onCreateView reattaches the held adapter.
     */
    private void openSubjectFragment(Subject subject) {
        int agnCodigo = subject.getAgnCodigo();
        int secNumero = subject.getSecNumero();
        String agnNombre = subject.getNombre();
        if (subject.isModular()) {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(
                    R.anim.in_to_open,
                    R.anim.in_to_close,
                    R.anim.out_to_open,
                    R.anim.out_to_close
            );

            Fragment modulesFragment = new GradesModulesFragment();
            Bundle arguments = new Bundle();
            arguments.putString("agn_codigo", String.valueOf(agnCodigo));
            arguments.putString("agn_nombre", agnNombre);
            arguments.putString("sec_numero", String.valueOf(secNumero));

            modulesFragment.setArguments(arguments);

            transaction.replace(R.id.listFragment, modulesFragment);
            transaction.addToBackStack(null);

            transaction.commit();

        } else {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(
                    R.anim.in_to_open,
                    R.anim.in_to_close,
                    R.anim.out_to_open,
                    R.anim.out_to_close
            );

            Fragment gradesFragment = new GradesFragment();
            Bundle arguments = new Bundle();
            arguments.putString("agn_codigo", String.valueOf(agnCodigo));
            arguments.putString("agn_nombre", agnNombre);
            arguments.putString("sec_numero", String.valueOf(secNumero));

            gradesFragment.setArguments(arguments);

            transaction.replace(R.id.listFragment, gradesFragment);
            transaction.addToBackStack(null);

            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the title comes back after returning from a subject screen.
        MessageHelper.setTitle(getContext(), R.string.calificaciones_titulo);
    }

    @Override
    public void onReload() {
        super.onReload();

        // After a successful load, a reload does not fetch again; only onParamsChanged or the
        // retry button refetch.
        if (subjects == null) {
            loadSubjects();
        }
    }

    private void showTimeout(){

        flipper.setDisplayedChild(3);
    }

    public void loadUserData(){
        // Both values are read from preferences each time, so later changes to the stored values
        // show up on the next call.
        rut = UserPrefs.getRut(requireContext());
        session = UserPrefs.getSessionCodes(requireContext());
    }

    @Override
    public void onParamsChanged() {
        // Preferences are reread before fetching so that the new parameters are used; this fetches
        // even when a list is already held.
        loadUserData();

        loadSubjects();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUserData();

        SelectedParameters.getInstance().add(UserPrefs.getNotas(requireContext()));
    }
}
