/*
 * Fetches the student's health-service reservations by rut and turns the JSON array into a list of
 * Reserva for the callback. The fragment and the callback go to fetchIfAttached; the callback also
 * serves as the error callback, because ReservasCallback extends ErrorCallback.
 */
package health;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import medical.Reserva;

/*metodos de las reservas de salud*/

public class SaludReservasApi {

    public static void getReservas(Fragment fragment,
                                   String rut,
                                   final ReservasCallback callback) {

        // The rut is appended as given as the last path segment of the health URL.
        String url = ApiClient.healthUrl + "get_reservas/" + rut;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseReservas(callback, json));
    }

    /**
     * Like the finance lists, an empty array goes to onServerError.
     */
    private static void parseReservas(
            ReservasCallback callback, String body) throws IOException {

        // fromJson may throw IOException, which is declared rather than caught, so a parse failure
        // reaches neither callback method.
        Reserva[] reservasArray = new JsonMapper()
                .fromJson(body, Reserva[].class);
        // A fixed-size view over the parsed array, so receivers must not add to or remove from it.
        List<Reserva> list = Arrays.asList(reservasArray);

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
        void onReservasLoaded(List<Reserva> reservas);
    }
}
