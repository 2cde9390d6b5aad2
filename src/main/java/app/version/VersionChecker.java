/*
 * Asks the server whether the installed version is supported and whether a newer one exists, then
 * maps the answer onto one of four Callback methods. Both check variants build the same URL and
 * share the same error mapping and result parser. Only the fragment variant goes through
 * fetchIfAttached.
 */
package app.version;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import app.json.JsonMapper;
import java.io.IOException;
import models.VersionInfo;

/**
 * Consulta si la versión instalada sigue soportada y si hay una más nueva.
 */
public class VersionChecker {

    public interface Callback {
        /** Hay una versión más nueva; message es HTML. */
        void onUpdateAvailable(String message, int version);
        void onUpToDate();
        /** La versión instalada ya no está soportada. */
        void onBlocked(String message);
        /** Sin conexión o respuesta inválida. */
        void onFailure();
    }

    public static void check(String appId, int versionCode, Callback callback) {
        ApiClient.getInstance().getAuthorized(versionUrl(appId, versionCode), errorCallback(callback),
                body -> onVersionResult(callback, body));
    }

    /** Igual que check, pero sin avisar si el fragmento ya no está activo. */
    public static void check(Fragment fragment, String appId, int versionCode, Callback callback) {
        ApiClient.getInstance().fetchIfAttached(fragment, versionUrl(appId, versionCode), errorCallback(callback),
                body -> onVersionResult(callback, body));
    }

    private static String versionUrl(String appId, int versionCode) {
        // E.g. app id A and version 42 give appUrl + "get_version/A/42/", with a trailing slash.
        return ApiClient.appUrl + "get_version/" + appId + "/" + versionCode + "/";
    }

    /**
     * Network and server errors both end in onFailure, and the server's message is dropped.
     */
    private static ApiClient.ErrorCallback errorCallback(Callback callback) {
        return new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                callback.onFailure();
            }

            @Override
            public void onServerError(String msj) {
                callback.onFailure();
            }
        };
    }

    private static void onVersionResult(Callback callback, String body) throws IOException {
        VersionInfo info = new JsonMapper().fromJson(body, VersionInfo.class);
        // An answer missing either part is rejected with an IOException instead of reaching any
        // Callback method here.
        if (info.getSupported() == null || info.getUpdate() == null) {
            throw new IOException("Respuesta de versión incompleta");
        }
        // Support is checked first: supported false with update true still gives onBlocked, not
        // onUpdateAvailable.
        if (!info.getSupported().isSuccess()) {
            callback.onBlocked(info.getSupported().getMsj());
        } else if (info.getUpdate().isSuccess()) {
            callback.onUpdateAvailable(info.getUpdate().getMsj(), info.getVersion());
        } else {
            // Reached only when the version is supported and no update is flagged.
            callback.onUpToDate();
        }
    }
}
