/*
 * Static calls to the Previene v2 service for the panic button. One fetches the covered zones and
 * sorts the answer into three callback outcomes. The other posts an alert as a form. Both go
 * through the shared ApiClient instance, which reports the results back through the given
 * callbacks.
 */
package h4;

import api.ApiClient;

import app.json.JsonMapper;

import j4.Zone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

/*metodos del boton de panico: zonas cubiertas y envio de la alerta*/

public class PanicRepository {

    private static final String NETWORK_ERROR = "Alerta: Error de Red, Intente más tarde";

    /**
     * The zones covered by the panic button. An empty array means no zone (beacon) is set up; any
     * failure goes to onFailure with a message to show.
     */
    public static void loadZones(final ZonesCallback callback) {
        String url = ApiClient.previeneV2Url + "get_zonas/";
        ApiClient.getInstance().getAuthorized(url, new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                // A network failure carries the fixed Spanish message, while a server error passes
                // its own text on unchanged, so the UI can show onFailure's argument directly.
                callback.onFailure(NETWORK_ERROR);
            }

            @Override
            public void onServerError(String msj) {
                callback.onFailure(msj);
            }
        }, json -> {
            // Copied into an ArrayList so the callback gets a list it may change. The list from
            // Arrays.asList alone is fixed-size.
            List<Zone> zones = new ArrayList<>(Arrays.asList(new JsonMapper().fromJson(json, Zone[].class)));
            if (zones.isEmpty()) {
                callback.onNoBeacon();
            } else {
                callback.onZonesLoaded(zones);
            }
        });
    }

    /**
     * Sends the alert with the position and the zone it falls in. The message is the help text and
     * the zone name joined by the separator.
     */
    public static void sendAlert(String rut, String separator, String helpText, Double latitude, Double longitude,
                                 String zone, String description, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.previeneV2Url + "create_alerta/";
        // Null rut, zone or description are sent as empty strings so that every form field has a
        // value. String.valueOf turns each Double into its decimal text, for example -36.8 into
        // "-36.8".
        FormBody parameters = new FormBody.Builder()
                .add("rut", rut != null ? rut : "")
                .add("mensaje", helpText + separator + zone)
                .add("latitud", String.valueOf(latitude))
                .add("longitud", String.valueOf(longitude))
                .add("zona", zone != null ? zone : "")
                .add("descripcion", description != null ? description : "")
                .build();

        ApiClient.getInstance().postWithCallback(url, parameters, callback);
    }

    public interface ZonesCallback {
        void onZonesLoaded(List<Zone> zones);
        void onNoBeacon();
        void onFailure(String message);
    }
}
