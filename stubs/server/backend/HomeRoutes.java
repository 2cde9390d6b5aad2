/*
 * Stand-in backend (see StubBackend): the home endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 * Seed: stubs/data/seed-home.json. Today's classes and events are those of today's day of the week.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        // data.Repository.getEvents: v2/inicio/get_eventos/{rut}
        StubBackend.route("GET", "/v2/inicio/get_eventos/", request -> {
            String rut = ownRut(request, request.segment("/v2/inicio/get_eventos/", 0));
            ObjectNode answer = StubBackend.JSON.createObjectNode();
            answer.set("params", home().get("types"));
            answer.set("eventos", today(home().withArray("events"), rut, null, null, null,
                    "nombre", "tipo", "tipo_detalle", "hora_inicio", "hora_termino"));
            return answer;
        });
        // data.Repository.getSchedule: inicio/get_horario/{rut}/{crr}/{pca}/{anoIngreso}/{periodoIngreso}/{ano}/{periodo}
        StubBackend.route("GET", "/inicio/get_horario/", request -> {
            String prefix = "/inicio/get_horario/";
            String rut = ownRut(request, request.segment(prefix, 0));
            String career = request.segment(prefix, 1);
            boolean hasCareer = false;
            for (JsonNode c : StubBackend.student(rut).withArray("careers")) {
                hasCareer |= c.path("crr_codigo").asText().equals(career);
            }
            if (!hasCareer) {
                return StubBackend.error("La carrera " + career + " no corresponde al estudiante");
            }
            return today(home().withArray("schedule"), rut, career, request.segment(prefix, 5),
                    request.segment(prefix, 6), "agn_nombre", "inicio", "termino", "sala");
        });
    }

    static ObjectNode home() {
        return StubBackend.data("home");
    }

    /** The RUT of the path, which must be the logged-in student's. */
    private static String ownRut(StubBackend.Request request, String rut) {
        if (!rut.equals(StubBackend.sessions.get(request.bearer))) {
            throw new StubBackend.Reply(403, "RUT ajeno a la sesión");
        }
        return rut;
    }

    /** The entries of today's day for the student (and career, year, period when given), with these fields. */
    private static ArrayNode today(ArrayNode entries, String rut, String career, String year, String period,
                                   String... fields) {
        int day = LocalDate.now().getDayOfWeek().getValue();
        ArrayNode out = StubBackend.array();
        for (JsonNode e : entries) {
            if (e.path("rut").asText().equals(rut) && e.path("dia").asInt() == day
                    && (career == null || e.path("crr_codigo").asText().equals(career))
                    && (year == null || e.path("ano").asText().equals(year))
                    && (period == null || e.path("periodo").asText().equals(period))) {
                ObjectNode item = out.addObject();
                for (String f : fields) {
                    item.set(f, e.get(f));
                }
            }
        }
        return out;
    }
}
