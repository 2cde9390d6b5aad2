/*
 * Wraps three usage-related calls to the configuration service. createToken and createUsage post
 * forms under configUrl, while fetchParameters reads module access under configV3Url. createToken
 * hands its callback straight to postWithCallback, with no body parsing here. createUsage ignores
 * the response body and signals acceptance only.
 */
package app.session;

import api.ApiClient;
import app.json.JsonMapper;
import java.io.IOException;
import model.ModuleAccess;
import okhttp3.FormBody;

public class UsageApi {

    public interface UsageCallback extends ApiClient.ErrorCallback {
        void onParameters(ModuleAccess moduleAccess);
    }

    /**
     * Unlike the other calls, no result lambda is supplied, so what the callback receives depends
     * entirely on postWithCallback.
     */
    public static void createToken(String rut, String session, String equipo, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.configUrl + "create_token_yosoyubb/";
        // Create the request body
        FormBody formBody = new FormBody.Builder()
                .add("rut", String.valueOf(rut))
                .add("token", session)
                .add("equipo", equipo)
                .build();
        ApiClient.getInstance().postWithCallback(url, formBody, callback);
    }


    public static void fetchParameters(UsageCallback callback) {
        String url = ApiClient.configV3Url + "get_parametros_yosoyubb/";
        // Request parameters from the server
        ApiClient.getInstance().getAuthorized(url, callback, body -> onParametersResult(callback, body));
    }

    private static void onParametersResult(UsageCallback callback, String body) throws IOException {
        // The whole body is mapped to ModuleAccess with no check of its contents before it reaches
        // onParameters.
        callback.onParameters(new JsonMapper().fromJson(body, ModuleAccess.class));
    }

    public static void createUsage(String rut, String json, ApiClient.ValidatedCallback callback) {
        String url = ApiClient.configUrl + "create_uso/";
        // Create the request body
        FormBody formBody = new FormBody.Builder()
                .add("rut", rut)
                .add("json_usos", json)
                .add("device", "Android")
                .build();
        ApiClient.getInstance().postAuthorized(url, formBody, callback, body -> onUsageResult(callback, body));
    }

    /**
     * Declared with throws IOException only to fit the lambda's shape. The body is not read, so
     * any successful response counts as accepted.
     */
    private static void onUsageResult(ApiClient.ValidatedCallback callback, String body) throws IOException {
        // The response body is not used
        callback.onAccepted();
    }
}
