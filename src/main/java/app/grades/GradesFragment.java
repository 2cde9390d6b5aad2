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

import com.renlenia.yosoyubb.R;

import app.fragments.MainActivityFragment;

import app.grades2.GradesApi;

import app.model2.ExamResults;
import app.model2.Grade;
import app.model2.SubGrade;

import app.util2.LoginSession;

import app.grades2.GradeRow;
import app.grades2.GradeRowAdapter;

import app.util.MessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GradesFragment extends MainActivityFragment {

    /*** Variables de instancia ***/

    // Variables recibidas del fragmento de modulos
    private String agnCode;
    private String sectionNumber;
    private String subjectName;

    // Variables para api
    private String rut; // rut del usuario
    private String configYear; // año de configuracion del usuario
    private String configPeriod; // periodo de configuracion del usuario

    // Variables para la calificaciones
    private ListView gradesList;
    private GradeRowAdapter gradesAdapter;
    private List<GradeRow> gradeRows;

    // Controlador de vistas dependiento de la carga
    private ViewFlipper flipper;

    // Calificaciones de examen, parcial, etc
    private TextView examGrade;
    private TextView repeatExamGrade;
    private TextView averageGrade;
    private TextView finalAverageGrade;
    private TextView correctiveGrade;

    /** Recargar los datos de la vista por medio del boton **/
    private void onRetryClicked(View view) {
        // Shows the EMPTY child until a callback replaces it with the outcome of the reload.
        new Handler(Looper.getMainLooper()).post(this::showNoInternet);
        loadGrades();
    }

    /**
     * Carga las calificaciones con la API
     */
    private void loadGrades() {
        // Every callback posts its UI work to the main looper, so it runs on the main thread.
        GradesApi.GradesCallback callback = new GradesApi.GradesCallback() {
            /** Error: Muestra un mensaje de error al usuario **/
            private void showErrorState() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(Index.ERROR);
            }

            /** Error: Muestra un mensaje de conexion perdida al usuario **/
            private void showNoConnectionState() {
                getLoadingDialog().dismiss();
                flipper.setDisplayedChild(Index.NO_CONNECTION);
            }

            /** Muestra los finales en el modulo guardado por el usuario **/
            private void showSummary(ExamResults examResults) {
                examGrade.setText(examResults.getExamen()); //Examen
                repeatExamGrade.setText(examResults.getExamenRep()); // Examen de repeticion
                averageGrade.setText(examResults.getParcial()); // Parcial
                finalAverageGrade.setText(examResults.getNotaFinal()); // Nota final
                correctiveGrade.setText(examResults.getCorreccion()); // Correccion
            }

            /** Abre las calificaciones guardadas por el ususario en el respectivo modulo */
            private void showGrades() {
                getLoadingDialog().dismiss();
                gradesList.setAdapter(gradesAdapter);
                flipper.setDisplayedChild(Index.LIST);
            }

            @Override
            public void onGrades(List<Grade> calificaciones, ExamResults examResults) {
                // The summary is posted even when the grade list turns out empty.
                new Handler(Looper.getMainLooper()).post(() -> showSummary(examResults));

                // An empty grade list shows the ERROR child, not EMPTY.
                if (calificaciones.size() != 0) {
                    // Rows are built fresh on each load before being handed to the adapter.
                    gradeRows = new ArrayList<>();
                    // Each grade is followed by its own sub-grades. Grades A (sub-grades a1, a2)
                    // and B give the rows A, a1, a2, B.
                    for (Grade grade : calificaciones) {
                        gradeRows.add(new GradeRow(grade.getNombre(),
                                grade.getFactorLabel(), grade.getNota()));

                        for (SubGrade subGrade : grade.getSubCalificaciones()) {
                            gradeRows.add(new GradeRow(subGrade.getNombreLabel(),
                                    subGrade.getFactorLabel(), subGrade.getNota()));
                        }
                    }
                    gradesAdapter = new GradeRowAdapter(requireContext(), gradeRows);
                    new Handler(Looper.getMainLooper()).post(this::showGrades);
                } else {
                    new Handler(Looper.getMainLooper()).post(this::showErrorState);
                }
            }

            /** No hay conexion con el servidor **/
            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(this::showNoConnectionState);
            }

            /** Error del servidor **/
            @Override
            public void onServerError(String message) {
                new Handler(Looper.getMainLooper()).post(this::showErrorState);
            }
        };

        // Ventana que indica que se carga el contenido
        getLoadingDialog().show();
        GradesApi.fetchGrades(this, rut, agnCode, sectionNumber,
                configYear, configPeriod, callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        MessageHelper.setTitle(getActivity(), R.string.calificaciones_titulo);
    }

    /** Recargar la vista **/
    @Override
    public void onReload() {
        super.onReload();
        // Fetches on every entry, even if grades are already loaded.
        loadGrades();
    }

    /** Datos recibidos del fragmento anterior**/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.agnCode = bundle.getString("agn_codigo", null);
            this.subjectName = bundle.getString("agn_nombre", null);
            this.sectionNumber = bundle.getString("sec_numero", null);
        }

        // Informacion del usuario
        HashMap<String, Object> userData = new LoginSession(requireContext()).getUserData();
        // The casts require String values; a missing key gives null.
        this.rut = (String) userData.get("rut");
        this.configYear = (String) userData.get("ano_configuracion");
        this.configPeriod = (String) userData.get("periodo_configuracion");
    }

    /** Vista de las calificaciones**/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calificaciones guardas por el usuario del respectivo modulo
        View rootView = inflater.inflate(R.layout.calificaciones_fragment_calificaciones, container, false);
        gradesList = rootView.findViewById(R.id.lv_calificaciones);

        // Campos de las notas finales
        examGrade = rootView.findViewById(R.id.tv_nota_ex);
        repeatExamGrade = rootView.findViewById(R.id.tv_nota_ex_rep);
        averageGrade = rootView.findViewById(R.id.tv_nota_prom);
        finalAverageGrade = rootView.findViewById(R.id.tv_nota_prom_fin);
        correctiveGrade = rootView.findViewById(R.id.tv_nota_correc);

        // Nombre de la asignatura
        TextView asignatura = rootView.findViewById(R.id.asignaturaTV);
        asignatura.setText(subjectName);

        // Número de sección
        String sectionage = getString(R.string.calificaciones_seccion) + " " + sectionNumber;
        TextView sectionTV = rootView.findViewById(R.id.seccionTV);
        sectionTV.setText(sectionage);

        // Controlar que se muestre dependiendo del resultado
        gradeRows = new ArrayList<>();
        flipper = rootView.findViewById(R.id.view_flipper);

        // Boton para voler a intentar ingresar de nuevo
        View retryButton = rootView.findViewById(R.id.no_internet_bt);
        retryButton.setOnClickListener(this::onRetryClicked);

        // Mensaje por datos vacios
        TextView emptyTV = rootView.findViewById(R.id.tv_empty_text);
        emptyTV.setText(getString(R.string.calificaciones_vista_calificacones_empty_list));

        return rootView;
    }

    /** Vista de no conexion con la intenet por parte del usuario **/
    private void showNoInternet() {
        flipper.setDisplayedChild(Index.EMPTY);
    }

    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
    }

    // Contenido a mostrar en la vista en orden
    private static class Index {
        static final int LIST = 0;
        static final int ERROR = 1;
        static final int NO_CONNECTION = 2;
        static final int EMPTY = 3;
    }

}
