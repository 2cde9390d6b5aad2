/*
 * Wraps OkHttp calls to one REST backend whose endpoint URLs are all built from baseUrl. Each
 * public request method adds the bearer token stored by setSession and runs the call
 * asynchronously with enqueue, so results come back through the nested callback interfaces on
 * OkHttp's background thread. Every response goes through parseBody, which keeps only non-empty
 * successful bodies and reports a 401 to the SessionListener. The get and post helpers hand that
 * raw body to a SuccessCallback, while the validated paths decode it as an ApiResponse and choose
 * onAccepted or onServerError from its code; any other outcome ends in onError.
 */
package api;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {

    /**
     * Read when each request is built, so a token changed through setSession affects only requests
     * built afterwards.
     */
    private String accessToken;

    /**
     * Taken from the api.url system property when it is set. The endpoint constants below are
     * concatenated once at class initialization, so assigning baseUrl later leaves them unchanged.
     */
    public static String baseUrl = System.getProperty("api.url", "https://mobileapi.campus.example/");
    public static final String attendanceUrl = baseUrl + "asistencia_alumnos/";
    public static final String libraryUrl = baseUrl + "biblioteca/";
    public static final String gradesUrl = baseUrl + "calificaciones/";
    public static final String agreementsUrl = baseUrl + "convenios/";
    public static final String financeUrl = baseUrl + "finanzas/";
    public static final String scheduleUrl = baseUrl + "horario/";
    public static final String healthUrl = baseUrl + "salud/";
    public static final String healthV2Url = baseUrl + "v2/salud/";
    public static final String calendarUrl = baseUrl + "calendario/";
    public static final String agendaV2Url = baseUrl + "v2/agenda/";
    public static final String homeUrl = baseUrl + "inicio/";
    public static final String homeV2Url = baseUrl + "v2/inicio/";
    public static final String sharedUrl = baseUrl + "shared/";
    public static final String configUrl = baseUrl + "config/";
    public static final String configV2Url = baseUrl + "v2/config/";
    public static final String configV3Url = baseUrl + "v3/config/";
    public static final String divocUrl = baseUrl + "divoc/";
    public static final String divocV2Url = baseUrl + "v2/divoc/";
    public static final String appUrl = baseUrl + "app/";
    public static final String previeneV2Url = baseUrl + "v2/previene/";

    /**
     * Stays null until setSession is called; while it is null, a 401 shows up only as a null body.
     */
    private SessionListener sessionListener;

    private static ApiClient instance;

    /**
     * Lazily creates the shared instance on first call and returns the same one afterwards. The
     * token and listener live on this instance, so requests made through any other instance would
     * not carry them.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public interface SessionListener {
        void onUnauthorized();
    }

    /**
     * onError covers transport failures, empty or unreadable bodies and decode errors;
     * onServerError carries the msj of an ApiResponse whose code is not 1.
     */
    public interface ErrorCallback {
        void onError();
        void onServerError(String msj);
    }

    /**
     * Gets the raw body text; throwing IOException, for example from JSON parsing, routes the call
     * to the ErrorCallback's onError instead.
     */
    public interface SuccessCallback {
        void onSuccess(String responseBody) throws IOException;
    }

    public interface ValidatedCallback extends ErrorCallback {
        void onAccepted();
    }

    /**
     * Turns each outcome into exactly one callback. A network failure, a null body or undecodable
     * JSON gives onError; otherwise the decoded code picks the branch. Example: a 200 body with
     * cod_error 0 gives onServerError with its msj, and a 401 gives onError after the session
     * listener is told.
     */
    private void enqueueWithCallback(Request request, final ValidatedCallback callback) {
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = parseBody(response);
                if (body == null) {
                    callback.onError();
                } else {
                    try {
                        // Unknown fields are not an error here; any that reach the model land in
                        // its additional-properties map.
                        ApiResponse apiResponse = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(body, ApiResponse.class);
                        if (apiResponse.isSuccess()) {
                            callback.onAccepted();
                        } else {
                            callback.onServerError(apiResponse.getMsj());
                        }
                    } catch (IOException e) {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * Same dispatch as enqueueWithCallback, but the client waits up to 30 seconds for response
     * data instead of using the default read timeout.
     */
    private void enqueueWithTimeout(Request request, final ValidatedCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = parseBody(response);
                if (body == null) {
                    callback.onError();
                } else {
                    try {
                        ApiResponse apiResponse = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(body, ApiResponse.class);
                        if (apiResponse.isSuccess()) {
                            callback.onAccepted();
                        } else {
                            callback.onServerError(apiResponse.getMsj());
                        }
                    } catch (IOException e) {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * A null fragment counts as inactive. Otherwise it must be attached to an activity and not being removed.
     */
    private static boolean isFragmentActive(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null && !fragment.isRemoving();
    }

    /**
     * Like getAuthorized, but drops every callback once the fragment has no activity or is being
     * removed, so no UI code runs for a detached fragment.
     */
    public void fetchIfAttached(final Fragment fragment, String fetchAddress, final ErrorCallback errorCallback, final SuccessCallback successCallback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fetchAddress)
                .get()
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (isFragmentActive(fragment)) {
                    errorCallback.onError();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsed before the fragment check, so the response is still closed and a 401
                // still reaches the session listener when the result is thrown away.
                String body = parseBody(response);
                if (isFragmentActive(fragment)) {
                    if (body == null) {
                        errorCallback.onError();
                    } else {
                        try {
                            successCallback.onSuccess(body);
                        } catch (IOException e) {
                            errorCallback.onError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes a non-null body to successCallback; everything else, including a 401 or a 2xx whose
     * body is empty or the literal text null, becomes errorCallback.onError.
     */
    public void getAuthorized(String address, final ErrorCallback errorCallback, final SuccessCallback successCallback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(address)
                .get()
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorCallback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = parseBody(response);
                if (body == null) {
                    errorCallback.onError();
                } else {
                    try {
                        successCallback.onSuccess(body);
                    } catch (IOException e) {
                        errorCallback.onError();
                    }
                }
            }
        });
    }

    /**
     * POST counterpart of getAuthorized with the same result handling; data is sent with whatever
     * content type it carries.
     */
    public void postAuthorized(String address, RequestBody data, final ErrorCallback errorCallback, final SuccessCallback successCallback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(address)
                .post(data)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorCallback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = parseBody(response);
                if (body == null) {
                    errorCallback.onError();
                } else {
                    try {
                        successCallback.onSuccess(body);
                    } catch (IOException e) {
                        errorCallback.onError();
                    }
                }
            }
        });
    }

    public void postWithCallback(String address, RequestBody requestBody, ValidatedCallback callback) {
        Request request = new Request.Builder()
                .url(address)
                .post(requestBody)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        enqueueWithCallback(request, callback);
    }

    /**
     * Same as postWithCallback except for the 30-second read timeout.
     */
    public void postWithTimeout(String address, RequestBody requestBody, ValidatedCallback callback) {
        Request request = new Request.Builder()
                .url(address)
                .post(requestBody)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        enqueueWithTimeout(request, callback);
    }

    public void putWithCallback(String address, RequestBody body, ValidatedCallback callback) {
        Request request = new Request.Builder()
                .url(address)
                .put(body)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        enqueueWithCallback(request, callback);
    }

    /**
     * Call this before issuing authorized requests, because the token is copied into each request
     * when it is built.
     */
    public void setSession(SessionListener sessionListener, String accessToken) {
        this.sessionListener = sessionListener;
        this.accessToken = accessToken;
    }

    /**
     * Returns the text only for a 2xx response whose body is present, readable, non-empty and not
     * the literal null; otherwise returns null. Only a 401 notifies the listener; other error
     * codes stay silent. The response is closed on every path, so callers must not read it
     * afterwards.
     */
    public String parseBody(Response response) {
        String body = null;
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    // string() consumes the whole body, so it can be read only once per response.
                    String responseString = responseBody.string();
                    if (!responseString.equals("null") && responseString.length() != 0) {
                        body = responseString;
                    }
                } catch (IOException e) {
                    // An unreadable body is treated as no content.
                }
            }
        } else if (response.code() == 401) {
            if (sessionListener != null) {
                sessionListener.onUnauthorized();
            }
        }
        response.close();
        return body;
    }
}
