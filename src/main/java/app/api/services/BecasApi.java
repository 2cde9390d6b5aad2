/*
 * Fetches the internal scholarships of a rut from the finance service, maps the JSON array to
 * ChargeRecord objects and passes a non-empty list to BecasCallback. An empty array is reported
 * through onServerError with the same network-error message the other finance parsers use.
 */
package app.api.services;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.model.ChargeRecord;

/*all metodos relacionados a las becas internas*/

public class BecasApi {

    public static void getBecasInternas(Fragment fragment,
                                        String rut,
                                        final BecasCallback callback) {

        String url = ApiClient.financeUrl + "get_becas_internas/" + rut;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseBecas(callback, json));
    }

    private static void parseBecas(
            BecasCallback callback, String body) throws IOException {

        ChargeRecord[] becasArray = new JsonMapper()
                .fromJson(body, ChargeRecord[].class);
        List<ChargeRecord> list = Arrays.asList(becasArray);

        // A response of "[]" takes the else branch, so onBecasLoaded never receives an empty list.
        if (list.size() > 0)
        {
            callback.onBecasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    public interface BecasCallback extends ApiClient.ErrorCallback {
        void onBecasLoaded(List<ChargeRecord> becas);
    }
}
