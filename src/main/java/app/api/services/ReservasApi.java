/*
 * Fetches the specialist reservations of a rut from the finance service and maps the JSON array
 * body to ReservationRecord objects. Only a non-empty list reaches onReservasLoaded, and an empty
 * array is reported through onServerError with the shared network-error message.
 */
package app.api.services;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.model.ReservationRecord;

/*all metodos relacionados a las reservas de especialistas*/

public class ReservasApi {

    public static void getReservas(Fragment fragment,
                                   String rut,
                                   final ReservasCallback callback) {

        String url = ApiClient.financeUrl + "get_reservas/" + rut;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseReservas(callback, json));
    }

    private static void parseReservas(
            ReservasCallback callback, String body) throws IOException {

        ReservationRecord[] reservasArray = new JsonMapper()
                .fromJson(body, ReservationRecord[].class);
        List<ReservationRecord> list = Arrays.asList(reservasArray);

        // A response of "[]" takes the else branch, so callers get the error path rather than an
        // empty list.
        if (list.size() > 0)
        {
            callback.onReservasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    public interface ReservasCallback extends ApiClient.ErrorCallback {
        void onReservasLoaded(List<ReservationRecord> reservas);
    }
}
