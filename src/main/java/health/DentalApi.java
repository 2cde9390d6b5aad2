/*
 * Fetches the student's dental enrollments from the health service by rut and turns the JSON array
 * into a list for the callback. The fragment and the callback go to fetchIfAttached; the callback
 * also serves as the error callback, because DentalCallback extends ErrorCallback.
 */
package health;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import medical.DentalConsulta;

/*metodos de la inscripcion dental*/

public class DentalApi {

    public static void getDentalConsultas(Fragment fragment,
                                          String rut,
                                          final DentalCallback callback) {

        // The rut is appended as given as the last path segment, so it must already be in the form
        // the server expects.
        String url = ApiClient.healthUrl + "get_inscripcion_dental/" + rut;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseConsultas(callback, json));
    }

    /**
     * Like the finance lists, an empty array goes to onServerError.
     */
    private static void parseConsultas(
            DentalCallback callback, String body) throws IOException {

        // fromJson may throw IOException, which this method declares rather than catches, so a
        // parse failure leaves before any callback here runs.
        DentalConsulta[] consultasArray = new JsonMapper()
                .fromJson(body, DentalConsulta[].class);
        // Arrays.asList gives a fixed-size view over the array, so receivers of onConsultasLoaded
        // cannot add to or remove from the list.
        List<DentalConsulta> list = Arrays.asList(consultasArray);

        if (list.size() > 0)
        {
            callback.onConsultasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    public interface DentalCallback extends ApiClient.ErrorCallback {
        void onConsultasLoaded(List<DentalConsulta> consultas);
    }
}
