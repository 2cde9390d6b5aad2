/*
 * Fetches a subject's module list and hands it to a callback. fetchModules builds the URL from the
 * subject and period codes and sends it through ApiClient.fetchIfAttached. The result handler
 * parses a JSON array and reports an empty array as a server error.
 */
package app.grades2;

import androidx.fragment.app.Fragment;
import api.ApiClient;
import app.json.JsonMapper;
import app.model2.Module;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ModulesApi {

    public interface ModulesCallback extends ApiClient.ErrorCallback {
        void onModules(List<Module> result);
    }

    public static void fetchModules(Fragment fragment, String agnCodigo, String secNumero, String anoConfiguracion, String periodoConfiguracion, ModulesCallback callback) {
        String url = ApiClient.gradesUrl + "get_modulos/" + agnCodigo + "/" + secNumero + "/" + anoConfiguracion + "/" + periodoConfiguracion;
        // Request the modules of the subject
        ApiClient.getInstance().fetchIfAttached(fragment, url, callback, body -> onModulesResult(callback, body));
    }

    private static void onModulesResult(ModulesCallback callback, String body) throws IOException {
        // Parse the response body
        List<Module> result = Arrays.asList(new JsonMapper().fromJson(body, Module[].class));
        // Validate that the server returned some modules
        if (result.size() > 0) {
            // Return the modules
            callback.onModules(result);
        } else {
            // The server did not return any module
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

}
