/*
 * Fetches one subject's grades and delivers them to a caller's callback. fetchGrades builds a
 * path-parameter URL and hands it, with the fragment, to the shared ApiClient's fetchIfAttached.
 * The parsing lambda later maps the body to a GradeReport and splits it into the grade list and
 * the summary.
 */
package app.grades2;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import app.model2.ExamResults;
import app.model2.Grade;
import app.model2.GradeReport;
import java.io.IOException;
import java.util.List;

public class GradesApi {

    public interface GradesCallback extends ApiClient.ErrorCallback {
        void onGrades(List<Grade> notas, ExamResults examResults);
    }

    public static void fetchGrades(Fragment fragment, String rut, String agnCodigo, String secNumero, String anoConfiguracion, String periodoConfiguracion, GradesCallback callback) {
        // Segments are joined without encoding in the order rut, agnCodigo, secNumero,
        // anoConfiguracion, periodoConfiguracion, so a null argument becomes the text null in the
        // path.
        String url = ApiClient.gradesUrl + "get_calificaciones/" + rut + "/" + agnCodigo + "/"
                + secNumero + "/" + anoConfiguracion + "/" + periodoConfiguracion;
        // Request the grades of the subject
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, body -> onGradesResult(callback, body));
    }

    /**
     * Declared to throw IOException, so a parse failure leaves this method and reaches ApiClient
     * instead of the callback.
     */
    private static void onGradesResult(GradesCallback callback, String body) throws IOException {
        // Parse the response body
        GradeReport result = new JsonMapper().fromJson(body, GradeReport.class);
        callback.onGrades(result.getCalificaciones(), result.getResumen());
    }

}
