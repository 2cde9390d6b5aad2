/*
 * Fetches the timetable of one section and reports it through a three-way Callback. load builds
 * the URL and maps ApiClient's two error signals to onNoInternet and onError. It passes the body
 * to onScheduleResult, which parses an array and reports an empty one as an error.
 */
package scheduledata;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import schedulemodels.ScheduleSubject;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the timetable of one subject and section.
 */
public class ScheduleLoader {

    public interface Callback {
        void onSuccess(List<ScheduleSubject> subjects);
        void onNoInternet();
        void onError(String message);
    }

    public static void load(Fragment fragment, String agnCodigo, String secNumero, String anoConfiguracion, String periodoConfiguracion, Callback callback) {
        // The path order is fixed: subject code, section, configuration year, then period. Each
        // value is inserted raw.
        String url = ApiClient.scheduleUrl + "get_horario/" + agnCodigo + "/" + secNumero + "/"
                + anoConfiguracion + "/" + periodoConfiguracion;
        ApiClient.getInstance().fetchIfAttached(fragment, url, new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                // ApiClient's plain onError is reported to the caller as a connectivity failure.
                callback.onNoInternet();
            }

            @Override
            public void onServerError(String msj) {
                // The server's message is passed through unchanged.
                callback.onError(msj);
            }
        }, body -> onScheduleResult(callback, body));
    }

    private static void onScheduleResult(Callback callback, String body) throws IOException {
        // Arrays.asList gives a fixed-size list backed by the parsed array, so callers cannot add
        // or remove blocks.
        List<ScheduleSubject> result = Arrays.asList(new JsonMapper().fromJson(body, ScheduleSubject[].class));
        if (result.size() > 0) {
            callback.onSuccess(result);
        } else {
            // No blocks: the error page carries the empty-list text
            callback.onError("Sin horario");
        }
    }
}
