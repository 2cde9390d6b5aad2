/*
 * Loads a student's careers from configV2Url. It tells the two possible answer shapes apart by
 * their first non-blank character. The body goes from fetchIfAttached to onCareersResult, which
 * either parses a record array for onCareersLoaded or reads the error message and passes it to
 * onServerError.
 */
package services;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import api.ApiResponse;
import app.json.JsonMapper;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import models.CareerMultiPeriodRecord;

/**
 * Carreras del alumno con sus años y periodos.
 */
public class CareerService {

    public interface Callback extends ApiClient.ErrorCallback {
        void onCareersLoaded(List<CareerMultiPeriodRecord> records);
    }

    public static void fetchCareers(Fragment fragment, String rut, Callback callback) {
        String url = ApiClient.configV2Url + "get_carreras/" + rut + "/";
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, body -> onCareersResult(callback, body));
    }

    /**
     * trim lets leading whitespace pass, so a body such as " [..." is still treated as a list.
     */
    private static void onCareersResult(Callback callback, String body) throws IOException {
        // The list comes as a JSON array; an error comes as an object with cod_error and msj.
        if (body.trim().startsWith("[")) {
            CareerMultiPeriodRecord[] records = new JsonMapper().fromJson(body, CareerMultiPeriodRecord[].class);
            // An empty array still reaches onCareersLoaded as an empty list. SubjectLoader and
            // ScheduleLoader instead turn an empty array into an error.
            callback.onCareersLoaded(Arrays.asList(records));
        } else {
            // The object is read as an ApiResponse only to take its msj text.
            callback.onServerError(new JsonMapper().fromJson(body, ApiResponse.class).getMsj());
        }
    }
}
