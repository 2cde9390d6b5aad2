/*
 * Signs a user in by posting credentials as a form through ApiClient.postAuthorized. The password
 * is sent as a SHA-1 hash with its whitespace removed. The response is parsed into SessionData,
 * and its login flag decides whether the callback gets the session or the server's message.
 */
package app.session;

import api.ApiClient;
import app.json.JsonMapper;
import app.util.Sha1Encoder;
import java.io.IOException;
import model.SessionData;
import okhttp3.FormBody;

public class LoginApi {

    public interface LoginCallback extends ApiClient.ErrorCallback {
        void onLoginSuccess(SessionData result);
    }

    public static void login(String rut, String password, String token, String equipo, LoginCallback callback) {
        // Hash and clean the password
        String hash = Sha1Encoder.hashSha1(password).replaceAll("\\s+", "");
        String url = ApiClient.configV3Url + "login_usuario_yosoyubb/";

        FormBody formBody = new FormBody.Builder()
                .add("rut", String.valueOf(rut))
                .add("pass", hash)
                .add("token", token)
                .add("equipo", equipo)
                .add("id_equipo", "--")
                .build();

        ApiClient.getInstance().postAuthorized(url, formBody, callback, body -> onLoginResult(callback, body));
    }

    private static void onLoginResult(LoginCallback callback, String body) throws IOException {
        // Parse the login response body
        SessionData result = new JsonMapper().fromJson(body, SessionData.class);

        if (result.getLogin().isSuccess()) {
            callback.onLoginSuccess(result);
        } else {
            // A failed login reports the server's own message through onServerError rather than a
            // fixed text.
            callback.onServerError(result.getLogin().getMsj());
        }
    }
}
