/*
 * Stand-in backend (see StubBackend): login, module parameters, device token and usage endpoints,
 * at the URLs app.session.LoginApi and app.session.UsageApi build; the version check
 * (app.version.VersionChecker) from the "version" entry of stubs/data/seed-home.json, for the
 * app id of seed.json's params.app.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

import static backend.StubBackend.JSON;

final class CoreRoutes {

    /** The privacy policy page PoliticaActivity shows (loaded by its WebView, without a session). */
    static final String POLICY = "<html><body><h1>Política de privacidad</h1>"
            + "<p>Los datos personales se usan solo para los servicios de la aplicación.</p></body></html>";

    private CoreRoutes() {
    }

    static void register() {
        StubBackend.openRoute("POST", "/v3/config/login_usuario_yosoyubb/", CoreRoutes::login);
        StubBackend.route("GET", "/v3/config/get_parametros_yosoyubb/", request -> StubBackend.seed.get("params"));
        StubBackend.route("POST", "/config/create_token_yosoyubb/", CoreRoutes::createToken);
        StubBackend.openRoute("GET", "/shared/politica_privacidad/", request -> POLICY);
        StubBackend.route("POST", "/config/create_uso/", request -> {
            StubBackend.usage.add(request.form.get("rut") + " " + request.form.get("json_usos"));
            return StubBackend.ok("uso registrado");
        });
        StubBackend.route("GET", "/app/get_version/", CoreRoutes::version);
    }

    /** models.VersionInfo for app/get_version/{appId}/{versionCode}/: supported from min_supported, update from latest. */
    private static Object version(StubBackend.Request request) {
        JsonNode seed = StubBackend.data("home").path("version");
        if (!request.segment("/app/get_version/", 0).equals(StubBackend.seed.path("params").path("app").asText())) {
            return StubBackend.error("Aplicación desconocida");
        }
        int code = Integer.parseInt(request.segment("/app/get_version/", 1));
        int latest = seed.path("latest").asInt();
        ObjectNode answer = JSON.createObjectNode();
        answer.set("supported", code >= seed.path("min_supported").asInt()
                ? StubBackend.ok("Versión soportada") : StubBackend.error(seed.path("blocked_msg").asText()));
        answer.set("update", code < latest
                ? StubBackend.ok(seed.path("update_msg").asText()) : StubBackend.error("Sin actualizaciones"));
        answer.put("version", latest);
        return answer;
    }

    /** Checks RUT and password hash; answers the session the app stores (model.SessionData). */
    private static Object login(StubBackend.Request request) {
        ObjectNode student = StubBackend.student(request.form.getOrDefault("rut", ""));
        ObjectNode answer = JSON.createObjectNode();
        if (student == null || !student.path("pass_sha1").asText().equals(request.form.get("pass"))) {
            answer.set("login", StubBackend.error("RUT o contraseña incorrectos"));
            return answer;
        }
        String rut = student.path("rut").asText();
        String jwt = "jwt-" + rut + "-" + UUID.randomUUID();
        StubBackend.sessions.put(jwt, rut);
        String token = request.form.getOrDefault("token", "-");
        boolean tokenStored = !token.isEmpty() && !token.equals("-");
        if (tokenStored) {
            StubBackend.deviceTokens.put(token, rut);
        }
        JsonNode career = student.withArray("careers").get(0);
        ObjectNode carrera = career.deepCopy();
        carrera.set("ano_periodo", career.withArray("ano_periodo").get(0));
        answer.set("login", StubBackend.ok("Bienvenido"));
        answer.put("nombre", student.path("nombre").asText());
        answer.set("token", tokenStored ? StubBackend.ok("token registrado") : StubBackend.error("sin token"));
        answer.put("jwt", jwt);
        answer.set("params", StubBackend.seed.get("params"));
        answer.set("carrera", carrera);
        return answer;
    }

    /** Stores the device token for the student; an empty token is refused. */
    private static Object createToken(StubBackend.Request request) {
        String token = request.form.getOrDefault("token", "");
        if (token.isEmpty() || StubBackend.student(request.form.getOrDefault("rut", "")) == null) {
            return StubBackend.error("No se pudo registrar el dispositivo");
        }
        StubBackend.deviceTokens.put(token, request.form.get("rut"));
        return StubBackend.ok("token registrado");
    }
}
