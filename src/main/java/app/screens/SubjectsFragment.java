/*
 * Lists the user's subjects and opens the schedule of one when it is tapped. onCreate reads the
 * user code and session codes from UserPrefs; loadSubjects passes them to SubjectLoader and, like
 * ScheduleSubjectsFragment, posts each result to the main looper to dismiss the loading dialog and
 * flip the ViewFlipper to the list, error, no-internet or timeout page. Loaded subjects are kept
 * across view recreation: onReload fetches only while none are loaded, onCreateView shows any
 * cached list at once, and onParamsChanged rereads the session before loading again. A tap builds
 * a ScheduleSubjectsFragment with the subject's arguments and swaps it in on the back stack.
 */
package app.screens;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import app.grades2.SubjectsAdapter;
import app.params.SelectedParameters;
import subjectdata.SubjectLoader;
import app.fragments.ParamsChangeFragment;
import app.session.SessionCodes;
import app.subjects.Subject;
import app.util.MessageHelper;
import app.util2.UserPrefs;

import java.util.List;

public class SubjectsFragment extends ParamsChangeFragment {
    private ListView listView;
    private List<Subject> subjects;
    private SubjectsAdapter adapter;

    /* Ver asignatura */
    private void onSubjectClick(AdapterView adapter, final View v, int position, long id){
        // position indexes the same list the adapter was built from in onSuccess, so row and
        // subject stay in step.
        openSubject(this.subjects.get(position));
    }
    private void openSubject(final Subject subject) {
        final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        /* Defino animaciones */
        fragmentTransaction.setCustomAnimations(R.anim.in_to_open, R.anim.in_to_close, R.anim.out_to_open, R.anim.out_to_close);

        /* Creo el nuevo horario */
        final Fragment fragment = new ScheduleSubjectsFragment();

        /* Envío los datos */
        final Bundle b = new Bundle();
        // The codes go in as strings because the schedule screen reads them with getString under
        // these same keys.
        b.putString("agn_codigo", String.valueOf(subject.getAgnCodigo()));
        b.putString("agn_nombre", subject.getNombre());
        b.putString("sec_numero", String.valueOf(subject.getSecNumero()));

        fragment.setArguments(b);

        /* Lo inserto en listFragment */
        fragmentTransaction.replace(R.id.listFragment, fragment);
        /* Agrego a historial de navegación */
        fragmentTransaction.addToBackStack(null);
        // With the back stack entry, pressing back brings this fragment back; its view is rebuilt
        // then, and onCreateView reuses the cached subjects.
        fragmentTransaction.commit();
    }

    /* Botón de reintento: vuelve a cargar la información */
    private void retryLoad(View view) {
        // Retry shows the timeout page, then loads again.
        new Handler(Looper.getMainLooper()).post(this::showTimeout);
        loadSubjects();
    }

    /* Carga de la información */
    private String userCode;
    /**
     * This stays null until loadSession runs; loadSubjects dereferences it, so onCreate must have
     * read the session first.
     */
    private SessionCodes sessionInfo;
    private ViewFlipper viewFlipper;
    private void loadSubjects() {
        /* Muestro el dialog de carga */
        getLoadingDialog().show();

        // The arguments are positional: the user code, then six session codes in the order the
        // loader's signature expects.
        SubjectLoader.load(this, userCode, sessionInfo.getCrrCodigo(), sessionInfo.getPcaCodigo(), sessionInfo.getAlcAnoIngreso(), sessionInfo.getAlcPeriodoIngreso(), sessionInfo.getAnoConfiguracion(), sessionInfo.getPeriodoConfiguracion(), new SubjectLoader.Callback() {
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

            @Override
            public void onSuccess(List<Subject> subjects) {
                // Once this is non-null, onReload stops fetching; the adapter is rebuilt on every
                // successful load.
                SubjectsFragment.this.subjects = subjects;
                adapter = new SubjectsAdapter(requireContext(), subjects);

                new Handler(Looper.getMainLooper()).post(this::showList);
            }

            @Override
            public void onNoInternet() {
                new Handler(Looper.getMainLooper()).post(this::showNoInternet);
            }

            @Override
            public void onError(String message) {
                // The error text is ignored; all errors show the same page.
                new Handler(Looper.getMainLooper()).post(this::showError);
            }
        });
    }

    private void showTimeout() {
        this.viewFlipper.setDisplayedChild(3);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Subjects load only the first time; parameter changes reload through onParamsChanged
        // instead.
        if(subjects == null)
            loadSubjects();
    }

    /* Extraigo los datos de la sesión y el código del usuario */
    public void loadSession() {
        // This is called again from onParamsChanged, so later loads use the updated user code and
        // session codes.
        userCode = UserPrefs.getRut(requireContext());
        sessionInfo = UserPrefs.getSessionCodes(requireContext());
    }

    /* Se han cambiado los parámetros del usuario */
    @Override
    public void onParamsChanged() {
        /* Cargo la información de la sesión actualizada */
        loadSession();
        /* Procedo a cargar el listado de asignaturas */
        loadSubjects();
    }

    /* Ciclo de vida */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Extraigo los datos de la sesión y userCode */
        loadSession();
        /* Envío el analytics */
        SelectedParameters.getInstance().add(UserPrefs.getHorario(requireContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.horario_fragment_asignaturas, container, false);

        //Obtengo la lista donde se mostraran las asignaturas
        this.listView = rootView.findViewById(R.id.lv_asignaturas);

        ((MainActivity)requireActivity()).backButtonToHome(rootView);

        this.listView.setOnItemClickListener(this::onSubjectClick);

        this.viewFlipper = rootView.findViewById(R.id.view_flipper);
        rootView.findViewById(R.id.no_internet_bt).setOnClickListener(this::retryLoad);
        ((TextView) rootView.findViewById(R.id.tv_empty_text)).setText(getString(R.string.horario_vista_asignaturas_empty_list));

        /* Ya he cargado los datos, y por tanto los muestro */
        if(this.subjects != null) {
            // A view rebuilt after back navigation shows the kept list and the list page straight
            // away, without fetching.
            this.listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            this.viewFlipper.setDisplayedChild(0);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, since the schedule screen sets the same one.
        MessageHelper.setTitle(getContext(), R.string.horario_titulo);
    }
}
