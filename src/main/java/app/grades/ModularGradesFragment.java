/*
 * Loads a module's grades only when onReload or the no-connection button asks, through
 * ModularGradesApi. It uses the ids read in onCreate from the arguments and the LoginSession user
 * data. Each result is posted to the main looper, which dismisses the shared loading dialog and
 * picks a ViewFlipper child: 0 the grades list, 1 the empty text, 2 the error view, 3 the timeout
 * view. The summary texts are filled from every successful response.
 */
package app.grades;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlenia.yosoyubb.R;

import app.fragments.MainActivityFragment;
import app.grades2.GradeRow;
import app.grades2.GradeRowAdapter;
import app.grades2.ModularGradesApi;
import app.model2.ExamSummary;
import app.model2.Grade;
import app.model2.SubGrade;
import app.util.MessageHelper;
import app.util2.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the grade rows and the summary averages for one module of a subject. It is configured
 * through string arguments and the logged-in user data.
 */
public class ModularGradesFragment extends MainActivityFragment {
    /**
     * Children are switched by index, so reordering them in
     * calificaciones_fragment_calificaciones_modular changes which view each result shows.
     */
    private ViewFlipper flipper;
    /**
     * Replaced, not cleared, on each non-empty load, so the adapter of an earlier load keeps its
     * own old list.
     */
    private List<GradeRow> gradeItems;
    private ListView gradesList;
    /**
     * Rebuilt on each non-empty load, and attached to gradesList only once showGrades runs on the
     * main thread.
     */
    private GradeRowAdapter gradesAdapter;
    /**
     * Comes from LoginSession in onCreate. With crrCodigo, pcaCodigo and the two configuration
     * fields, it completes the fetch parameters.
     */
    private String rut;
    private String crrCodigo;
    private String pcaCodigo;
    private String ddoCorrelative;
    private String anoConfiguracion;
    private String periodoConfiguracion;
    /**
     * Comes from the fragment arguments. agnNombre, secNumero and moduleName are also shown in the
     * header labels.
     */
    private String agnCodigo;
    private String agnNombre;
    private String secNumero;
    private String moduleCorrelative;
    private String moduleName;

    /**
     * Summary labels for the partial average, the final grade and the exam grade, taken from
     * ExamSummary getParcial, getNotaFinal and getExamen.
     */
    private TextView averageText;
    private TextView finalAverageText;
    private TextView recoveryText;

    public ModularGradesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.calificaciones_fragment_calificaciones_modular, container, false);

        gradesList = view.findViewById(R.id.lv_calificaciones_modular);

        averageText = view.findViewById(R.id.tv_nota_prom);
        finalAverageText = view.findViewById(R.id.tv_nota_prom_fin);
        recoveryText = view.findViewById(R.id.tv_nota_rec);
        TextView classText = view.findViewById(R.id.asignaturaTV);
        // onCreate fills agnNombre, secNumero and moduleName before onCreateView runs. If an
        // argument is missing, the label shows no text; for the section, the literal "null" is
        // appended.
        classText.setText(agnNombre);
        String section = getString(R.string.calificaciones_seccion) + " " + secNumero;
        TextView sectionText = view.findViewById(R.id.seccionTV);
        sectionText.setText(section);
        TextView moduleText = view.findViewById(R.id.moduloTV);
        moduleText.setText(moduleName);

        // Starts empty; each successful load replaces the list instead of clearing it.
        gradeItems = new ArrayList<>();

        flipper = view.findViewById(R.id.view_flipper);

        // Besides onReload, this button is the only trigger of a fetch in this class.
        view.findViewById(R.id.no_internet_bt).setOnClickListener(v -> onRetryClick(v));

        TextView msgView = view.findViewById(R.id.tv_empty_text);
        msgView.setText(getString(R.string.calificaciones_vista_calificacones_modular_empty_list));


        return view;
    }

    private void onRetryClick(View v) {

        // Posted rather than run, so the switch to child 3 happens after this click handler
        // returns; by then loadGrades has already opened the loading dialog.
        new Handler(Looper.getMainLooper()).post(() -> showTimeout());

        loadGrades();
    }

    private void loadGrades(){
        // Shown before the request. Every result path (grades, empty, error) dismisses it in the
        // posted handler.
        getLoadingDialog().show();

        ModularGradesApi.fetchModularGrades(this, rut, agnCodigo, secNumero, crrCodigo, pcaCodigo,
                moduleCorrelative, ddoCorrelative, anoConfiguracion, periodoConfiguracion,
                new ModularGradesApi.ModularGradesCallback() {
            @Override
            public void onModularGrades(List<Grade> loadedGrades, ExamSummary summary) {

                // The summary is shown even when the grade list is empty, so the averages still
                // appear next to the empty view.
                new Handler(Looper.getMainLooper()).post(() -> showSummary(summary));

                // Flattens the grades into rows: each Grade is followed by its SubGrade rows. For
                // example, grades with 3 and 0 subgrades give 5 rows: G1, S1, S2, S3, G2.
                if(loadedGrades.size() != 0){
                    // A fresh list here, so a reload never appends to the rows of the previous
                    // load.
                    gradeItems = new ArrayList<>();

                    for (Grade grade : loadedGrades){
                        GradeRow item = new GradeRow(grade.getNombre(), grade.getFactorLabel(), grade.getNota());

                        gradeItems.add(item);

                        for(SubGrade subGrade : grade.getSubCalificaciones()){
                            item = new GradeRow(subGrade.getNombreLabel(), subGrade.getFactorLabel(), subGrade.getNota());

                            gradeItems.add(item);
                        }
                    }

                    // Built on the callback's thread; showGrades attaches it on the main looper.
                    gradesAdapter = new GradeRowAdapter(requireContext(), gradeItems);

                    // Posted after the summary post on the same looper, so the summary texts are
                    // set before the list appears.
                    new Handler(Looper.getMainLooper()).post(() -> showGrades());

                } else {

                    // A response with no grades leaves the previous adapter and rows in place
                    // behind the empty view.
                    new Handler(Looper.getMainLooper()).post(() -> showEmptyView());
                }
            }

            // Errors use child 2 here. In this layout child 1 is the empty view, unlike the
            // subjects screen.
            @Override
            public void onError() {

                new Handler(Looper.getMainLooper()).post(() -> showError());
            }

            @Override
            public void onServerError(String message) {

                // The server message is not shown; it leads to the same error view as a failed
                // request.
                new Handler(Looper.getMainLooper()).post(() -> showError());
            }

            // Copies the summary strings as they come, so a null field clears its label.
            private void showSummary(ExamSummary summary) {

                averageText.setText(summary.getParcial());
                finalAverageText.setText(summary.getNotaFinal());
                recoveryText.setText(summary.getExamen());
            }

            private void showError(){

                // Each show method dismisses the loading dialog first, since loadGrades leaves it
                // open until a result arrives.
                getLoadingDialog().dismiss();

                flipper.setDisplayedChild(2);
            }

            private void showGrades() {

                getLoadingDialog().dismiss();

                // A new adapter each time, so the ListView drops the old one and redraws from the
                // new rows.
                gradesList.setAdapter(gradesAdapter);

                flipper.setDisplayedChild(0);
            }

            private void showEmptyView() {

                getLoadingDialog().dismiss();

                flipper.setDisplayedChild(1);
            }
        });
    }

    private void showTimeout(){

        flipper.setDisplayedChild(3);
    }

    @Override
    public void onResume() {
        super.onResume();

        MessageHelper.setTitle(getContext(), R.string.calificaciones_titulo);
    }

    @Override
    public void onReload(){
        // The superclass handling runs first; the fetch follows and opens the loading dialog
        // again.
        super.onReload();

        // Unlike the subjects list, every reload fetches again, even when grades are already
        // shown.
        loadGrades();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments or keys leave these fields null, and they are passed to the fetch as
        // null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            agnCodigo = arguments.getString("agn_codigo", null);
            agnNombre = arguments.getString("agn_nombre", null);
            secNumero = arguments.getString("sec_numero", null);
            moduleCorrelative = arguments.getString("mod_correlativo", null);
            moduleName = arguments.getString("mod_nombre", null);
            ddoCorrelative = arguments.getString("ddo_correlativo", null);
        }

        // The values are cast to String. A key that is absent gives null, and a value of another
        // type throws ClassCastException.
        HashMap<String,Object> user = new LoginSession(requireContext()).getUserData();

        // Read from the session each time the fragment is created, so these values follow the
        // currently stored user.
        rut = (String) user.get("rut");
        crrCodigo = (String) user.get("crr_codigo");
        pcaCodigo = (String) user.get("pca_codigo");
        anoConfiguracion = (String) user.get("ano_configuracion");
        periodoConfiguracion = (String) user.get("periodo_configuracion");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }
}
