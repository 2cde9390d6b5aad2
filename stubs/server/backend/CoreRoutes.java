/*
 * Stand-in backend (see StubBackend): login, module parameters, device token and usage endpoints,
 * at the URLs app.session.LoginApi and app.session.UsageApi build.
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
