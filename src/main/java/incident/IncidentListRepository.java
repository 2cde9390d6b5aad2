/*
 * Fetches the incidents for one list type and passes them to a callback. fetchIncidents builds the
 * URL and hands it to ApiClient.fetchIfAttached, and parseIncidents turns the response string into
 * Incident objects.
 */
package incident;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import com.fasterxml.jackson.databind.ObjectMapper;

import model.Incident;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class IncidentListRepository {
    public interface IncidentsCallback extends ApiClient.ErrorCallback {
        void onIncidents(List<Incident> incidents);
    }

    public static void fetchIncidents(Fragment fragment, String typeList, IncidentsCallback callback) {
        // typeList is appended unchanged as the last path segment, so a value x requests
        // previeneV2Url + "get_incidencias/x".
        String url = ApiClient.previeneV2Url + "get_incidencias/" + typeList;
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, response -> parseIncidents(callback, response));
    }

    private static void parseIncidents(IncidentsCallback callback, String response) throws IOException {
        ObjectMapper parser = new ObjectMapper();
        List<Incident> incidents = Arrays.asList(parser.readValue(response, Incident[].class));
        // An empty JSON array is reported as a network error, so onIncidents only receives
        // non-empty lists.
        if (incidents.size() > 0) callback.onIncidents(incidents);
        else
            callback.onServerError("Alerta: Error de Red, Intente más tarde");
    }
}
