/*
 * Fetches the subjects for one student, career and configuration period, and reports them through
 * a three-way Callback. load builds the URL and maps ApiClient's two error signals to onNoInternet
 * and onError. It passes the body to onSubjectsResult, which parses an array and reports an empty
 * one as an error with a fixed text.
 */
package subjectdata;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import app.subjects.Subject;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the subjects shown by the schedule screen.
 */
public class SubjectLoader {

    public interface Callback {
        void onSuccess(List<Subject> subjects);
        void onNoInternet();
        void onError(String message);
    }

    public static void load(Fragment fragment, String rut, String crrCodigo, String pcaCodigo, String alcAnoIngreso, String alcPeriodoIngreso, String anoConfiguracion, String periodoConfiguracion, Callback callback) {
        // Seven path segments in a fixed order: rut, career code, pca code, entry year, entry
        // period, configuration year, configuration period. A value containing a slash would shift
        // the segments that follow it.
        String url = ApiClient.scheduleUrl + "get_asignaturas/" + rut + "/" + crrCodigo + "/" + pcaCodigo + "/"
                + alcAnoIngreso + "/" + alcPeriodoIngreso + "/" + anoConfiguracion + "/" + periodoConfiguracion;
        ApiClient.getInstance().fetchIfAttached(fragment, url, new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                // ApiClient's plain onError is reported to the caller as a connectivity failure.
                callback.onNoInternet();
            }

            @Override
            public void onServerError(String msj) {
                callback.onError(msj);
            }
        }, body -> onSubjectsResult(callback, body));
    }

    private static void onSubjectsResult(Callback callback, String body) throws IOException {
        // Arrays.asList gives a fixed-size list backed by the parsed array.
        List<Subject> result = Arrays.asList(new JsonMapper().fromJson(body, Subject[].class));
        if (result.size() > 0) {
            callback.onSuccess(result);
        } else {
            // No subjects: the error page carries the empty-list text
            callback.onError("Sin asignaturas");
        }
    }
}
