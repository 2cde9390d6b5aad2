/*
 * Stand-in backend (see StubBackend): the health endpoints, at the URLs the app's health.* API
 * classes build (ApiClient.healthUrl / healthV2Url), answered from stubs/data/seed-health.json and
 * the request.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class HealthRoutes {

    private HealthRoutes() {
    }

    static void register() {
        StubBackend.route("GET", "/v2/salud/get_consulta/", HealthRoutes::status);
        StubBackend.route("GET", "/salud/get_reservas/", r -> ofStudent(r, "/salud/get_reservas/", "reservas"));
        StubBackend.route("GET", "/salud/get_inscripcion_dental/", r -> ofStudent(r, "/salud/get_inscripcion_dental/", "dental"));
        StubBackend.route("GET", "/salud/get_licencias/", r -> ofStudent(r, "/salud/get_licencias/", "licencias"));
    }

    private static ObjectNode data() {
        return StubBackend.data("health");
    }

    /** The health status of the student (api.ApiResponse); another RUT is refused with 403. */
    private static Object status(StubBackend.Request request) {
        String rut = request.segment("/v2/salud/get_consulta/", 0);
        if (!rut.equals(StubBackend.sessions.get(request.bearer))) {
            throw new StubBackend.Reply(403, "No autorizado para consultar otro RUT");
        }
        for (JsonNode c : data().withArray("consultas")) {
            if (c.path("rut").asText().equals(rut)) {
                return StubBackend.ok(c.path("msj").asText());
            }
        }
        return StubBackend.error("Sin ficha de salud");
    }

    /**
     * The student's records of one list, without the rut; licencias also match the career and
     * program codes that follow the rut in the path.
     */
    private static Object ofStudent(StubBackend.Request request, String prefix, String list) {
        String rut = request.segment(prefix, 0);
        if (!rut.equals(StubBackend.sessions.get(request.bearer))) {
            return StubBackend.error("No autorizado para consultar otro RUT");
        }
        ArrayNode answer = StubBackend.array();
        for (JsonNode record : data().withArray(list)) {
            boolean career = !record.has("crr_codigo")
                    || (record.path("crr_codigo").asText().equals(request.segment(prefix, 1))
                    && record.path("pca_codigo").asText().equals(request.segment(prefix, 2)));
            if (record.path("rut").asText().equals(rut) && career) {
                ObjectNode row = record.deepCopy();
                row.remove(java.util.List.of("rut", "crr_codigo", "pca_codigo"));
                answer.add(row);
            }
        }
        return answer;
    }
}
