/*
 * Fetches one subject's modular grades and delivers them with an exam summary. fetchModularGrades
 * builds a long path-parameter URL and passes it to ApiClient.fetchIfAttached. The lambda parses
 * the body as an ExamGradeReport and forwards its grade list and summary.
 */
package app.grades2;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import app.model2.ExamGradeReport;
import app.model2.ExamSummary;
import app.model2.Grade;
import java.io.IOException;
import java.util.List;

public class ModularGradesApi {

    public interface ModularGradesCallback extends ApiClient.ErrorCallback {
        void onModularGrades(List<Grade> modularGrades, ExamSummary summary);
    }

    public static void fetchModularGrades(Fragment fragment, String rut, String agnCodigo, String secNumero, String crrCodigo, String pcaCodigo, String modCorrelativo, String ddoCorrelativo, String anoConfiguracion, String periodoConfiguracion, ModularGradesCallback callback) {
        // The URL order differs from the parameter order: anoConfiguracion and
        // periodoConfiguracion come right after secNumero, before crrCodigo, pcaCodigo,
        // modCorrelativo and ddoCorrelativo. Reordering either side breaks the request.
        String url = ApiClient.gradesUrl + "get_calificaciones_modular/" + rut + "/" + agnCodigo + "/" + secNumero + "/"
                + anoConfiguracion + "/" + periodoConfiguracion + "/" + crrCodigo + "/" + pcaCodigo + "/" + modCorrelativo + "/" + ddoCorrelativo;
        // Request the grades for the subject
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, body -> onModularGradesResult(callback, body));
    }

    /**
     * A parse failure leaves as IOException, and onModularGrades is not called.
     */
    private static void onModularGradesResult(ModularGradesCallback callback, String body) throws IOException {
        // Parse the response body
        ExamGradeReport result = new JsonMapper().fromJson(body, ExamGradeReport.class);
        callback.onModularGrades(result.getCalificaciones(), result.getResumen());
    }


}
