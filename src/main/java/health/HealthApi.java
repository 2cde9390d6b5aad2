/*
 * Requests the health summary for a rut from the health v2 service and maps the JSON to an
 * ApiResponse for the callback.
 */
package health;

import api.ApiClient;
import api.ApiResponse;

import app.json.JsonMapper;

/*metodo de la consulta de salud del menu*/

public class HealthApi {

    /**
     * Not tied to a fragment: the answer arrives even if the menu is gone. Any failure, including a
     * server error, goes to onError.
     */
    public static void getHealthData(String rut, final HealthCallback callback) {

        String url = ApiClient.healthV2Url + "get_consulta/" + rut;

        // HealthCallback does not extend ErrorCallback, so this adapter turns both error kinds
        // into the one onError and drops the server's message.
        ApiClient.getInstance().getAuthorized(url, new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onServerError(String msj) {
                callback.onError();
            }
        }, json -> callback.onDataLoaded(new JsonMapper().fromJson(json, ApiResponse.class)));
    }

    public interface HealthCallback {
        void onDataLoaded(ApiResponse result);
        void onError();
    }
}
