/*
 * Shows the schedule of one subject section. onCreate takes the subject code, name and section
 * number from the fragment arguments and the configured year and period from the stored login
 * data, and onCreateView sets the headers and the retry button. Each load shows the loading dialog
 * and calls ScheduleLoader; its success, no-internet and error results each post a step to the
 * main looper that dismisses the dialog and flips the ViewFlipper to child 0, 1 or 2. Child 3 is
 * the timeout page, shown by the retry button. Loads start from onReload or a retry, not from view
 * creation.
 */
package app.screens;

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

import scheduleadapters.ScheduleSubjectAdapter;
import scheduledata.ScheduleLoader;
import app.fragments.MainActivityFragment;
import schedulemodels.ScheduleSubject;
import app.util.MessageHelper;
import app.util2.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleSubjectsFragment extends MainActivityFragment {
    private String agnCode;
    private String agnName;
    private String sectionNumber;

    private ListView listView;
    private List<ScheduleSubject> subjects;
    private ScheduleSubjectAdapter adapter;
    private ViewFlipper viewFlipper;

    private String configYear, configPeriod;

    /* Botón de reintento: vuelve a cargar la información */
    private void retryLoad(View view) {
        new Handler(Looper.getMainLooper()).post(this::showTimeout);
        loadSubjects();
    }

    /* Carga de la información */
    private void loadSubjects() {
        /* Muestro el dialog de carga */
        getLoadingDialog().show();

        // Each callback posts its view changes through a main-looper Handler instead of touching
        // views directly.
        ScheduleLoader.load(this, agnCode, sectionNumber, configYear, configPeriod, new ScheduleLoader.Callback() {
            private void showError() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(1);
            }

            private void showNoInternet() {
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(2);
            }

            private void showList() {
                listView.setAdapter(adapter);
                getLoadingDialog().dismiss();
                viewFlipper.setDisplayedChild(0);
            }

            @Override
            public void onSuccess(List<ScheduleSubject> subjects) {
                // The list and a fresh adapter are replaced on every successful load;
                // requireContext throws if the fragment has been detached by then.
                ScheduleSubjectsFragment.this.subjects = subjects;
                adapter = new ScheduleSubjectAdapter(requireContext(), subjects);

                new Handler(Looper.getMainLooper()).post(this::showList);
            }

            @Override
            public void onNoInternet() {
                new Handler(Looper.getMainLooper()).post(this::showNoInternet);
            }

            @Override
            public void onError(String message) {
                // The message is not shown; every error leads to the same page.
                new Handler(Looper.getMainLooper()).post(this::showError);
            }
        });
    }

    /* Ciclo de vida */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if(args != null) {
            // These keys match those SubjectsFragment writes; without arguments, all three fields
            // stay null.
            this.agnCode = args.getString("agn_codigo",null);
            this.agnName = args.getString("agn_nombre",null);
            this.sectionNumber = args.getString("sec_numero",null);
        }

        HashMap<String, Object> inf = new LoginSession(requireContext()).getUserData();
        // Values are cast to String, so a missing key gives null and a value of another type
        // throws ClassCastException.
        this.configYear = (String) inf.get("ano_configuracion");
        this.configPeriod = (String) inf.get("periodo_configuracion");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.horario_fragment_horario_asignaturas, container, false);

        this.listView = rootView.findViewById(R.id.lv_horario);
        ((TextView)rootView.findViewById(R.id.asignaturaTV)).setText(agnName);
        ((TextView)rootView.findViewById(R.id.seccionTV)).setText(getString(R.string.horario_seccion)+" "+sectionNumber);

        //Inicializo la lista de items
        subjects = new ArrayList<ScheduleSubject>();

        viewFlipper = rootView.findViewById(R.id.view_flipper);
        // Retry reloads without waiting for onReload.
        rootView.findViewById(R.id.no_internet_bt).setOnClickListener(this::retryLoad);
        ((TextView) rootView.findViewById(R.id.tv_empty_text)).setText(getString(R.string.horario_vista_horario_empty_list));

        return rootView;
    }

    private void showTimeout() {
        this.viewFlipper.setDisplayedChild(3);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Unlike SubjectsFragment, every reload fetches again, even if data is already shown.
        loadSubjects();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored after coming back to this screen.
        MessageHelper.setTitle(getContext(), R.string.horario_titulo);
    }
}
