/*
 * Fetches the financing records of a rut from the finance service and maps the JSON array body to
 * FeeRecord objects. A non-empty list goes to onFinanciamientoLoaded, and an empty array is
 * reported through onServerError with the shared network-error message.
 */
package app.api.services;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.model.FeeRecord;

/*all metodos relacionados al financiamiento*/

public class FinanciamientoApi {

    public static void getFinanciamiento(Fragment fragment,
                                         String rut,
                                         final FinanciamientoCallback callback) {

        // The rut is the single path segment and is appended without encoding, so an empty rut
        // leaves the URL ending in "get_financiamiento/".
        String url = ApiClient.financeUrl + "get_financiamiento/" + rut;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseFinanciamiento(callback, json));
    }

    private static void parseFinanciamiento(
            FinanciamientoCallback callback, String body) throws IOException {

        FeeRecord[] finanArray = new JsonMapper()
                .fromJson(body, FeeRecord[].class);
        List<FeeRecord> list = Arrays.asList(finanArray);

        if (list.size() > 0)
        {
            callback.onFinanciamientoLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    public interface FinanciamientoCallback extends ApiClient.ErrorCallback {
        void onFinanciamientoLoaded(List<FeeRecord> financiamiento);
    }
}
