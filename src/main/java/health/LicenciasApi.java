/*
 * Fetches the student's medical leaves for a rut, career code and period code, and turns the JSON
 * array into a list for the callback. The fragment and the callback go to fetchIfAttached; the
 * callback also serves as the error callback, because LicenciasCallback extends ErrorCallback.
 */
package health;

import androidx.fragment.app.Fragment;

import api.ApiClient;

import app.json.JsonMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import medical.Licencia;

/*metodos de las licencias medicas*/

public class LicenciasApi {

    public static void getLicencias(Fragment fragment,
                                    String rut, String crrCodigo, String pcaCodigo,
                                    final LicenciasCallback callback) {

        // The three values fill consecutive path segments in the fixed order rut, crrCodigo,
        // pcaCodigo, each appended as given.
        String url = ApiClient.healthUrl + "get_licencias/" + rut + "/" + crrCodigo + "/" + pcaCodigo;

        ApiClient.getInstance().fetchIfAttached(fragment, url, callback,
                json -> parseLicencias(callback, json));
    }

    /**
     * Like the finance lists, an empty array goes to onServerError.
     */
    private static void parseLicencias(
            LicenciasCallback callback, String body) throws IOException {

        // fromJson may throw IOException, which is declared rather than caught, so a parse failure
        // leaves before either callback runs.
        Licencia[] licenciasArray = new JsonMapper()
                .fromJson(body, Licencia[].class);
        // A fixed-size view over the array, so receivers must not add to or remove from it.
        List<Licencia> list = Arrays.asList(licenciasArray);

        if (list.size() > 0)
        {
            callback.onLicenciasLoaded(list);
        }
        else
        {
            callback.onServerError("Alerta: Error de Red, Intente m\u00e1s tarde");
        }
    }

    public interface LicenciasCallback extends ApiClient.ErrorCallback {
        void onLicenciasLoaded(List<Licencia> licencias);
    }
}
