/*
 * Fetches the enrolled subjects: fetchSubjects builds a URL from the student id and the six
 * session codes and passes it to ApiClient, and onSubjectsResult turns the body into Subject
 * objects or an error.
 */
package app.subjects;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SubjectsApi {

    /**
     * Callers get either onSubjects with a list that is never empty, or one of the inherited error
     * calls.
     */
    public interface SubjectsCallback extends ApiClient.ErrorCallback {
        void onSubjects(List<Subject> subjects);
    }

    public static void fetchSubjects(Fragment fragment, String rut, String crrCodigo, String pcaCodigo, String alcAnoIngreso, String alcPeriodoIngreso, String anoConfiguracion, String periodoConfiguracion, SubjectsCallback callback) {
        // Segments are joined with "/" in this fixed order, e.g. "get_asignaturas/R/C/P/..." for
        // rut R, career C and plan P.
        String url = ApiClient.gradesUrl + "get_asignaturas/" + rut + "/" + crrCodigo + "/" + pcaCodigo + "/"
                + alcAnoIngreso + "/" + alcPeriodoIngreso + "/" + anoConfiguracion + "/" + periodoConfiguracion;
        // Request the subjects of the student
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, body -> onSubjectsResult(callback, body));
    }

    private static void onSubjectsResult(SubjectsCallback callback, String body) throws IOException {
        // Parse the response body
        List<Subject> result = Arrays.asList(new JsonMapper().fromJson(body, Subject[].class));
        // An empty JSON array is reported as a server error with the fixed text, so onSubjects
        // never receives an empty list.
        if (result.size() > 0) {
            callback.onSubjects(result);
        } else {
            // No subjects: the error page carries the empty-list text
            callback.onServerError("Sin asignaturas");
        }
    }

}
