/*
 * Stand-in backend (see StubBackend): the library endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 * Loans come from stubs/data/seed-library.json; a renewal moves the due date in that state.
 * While that state has "fuera_de_servicio": true, every library endpoint answers 503 (an outage).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class LibraryRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private LibraryRoutes() {
    }

    static void register() {
        StubBackend.route("GET", "/biblioteca/get_prestamos_vigentes/",
                up(request -> loans(request.segment("/biblioteca/get_prestamos_vigentes/", 0), "vigentes")));
        StubBackend.route("GET", "/biblioteca/get_prestamos_historicos/",
                up(request -> loans(request.segment("/biblioteca/get_prestamos_historicos/", 0), "historicos")));
        StubBackend.route("PUT", "/biblioteca/renovar_prestamo/", up(LibraryRoutes::renew));
    }

    private static StubBackend.Route up(StubBackend.Route route) {
        return request -> {
            if (StubBackend.data("library").path("fuera_de_servicio").asBoolean()) {
                throw new StubBackend.Reply(503, "Servicio de biblioteca no disponible");
            }
            return route.handle(request);
        };
    }

    /** The student's loans of one kind; a student without loans gets an empty array. */
    private static ArrayNode loans(String rut, String kind) {
        JsonNode list = StubBackend.data("library").path("prestamos").path(rut).path(kind);
        return list.isArray() ? (ArrayNode) list : StubBackend.array();
    }

    /** Extends a current loan, unless it is reserved by someone else or renewed too often. */
    private static Object renew(StubBackend.Request request) {
        ObjectNode library = StubBackend.data("library");
        String id = request.form.getOrDefault("id", "");
        for (JsonNode node : loans(request.form.getOrDefault("rut", ""), "vigentes")) {
            if (!node.path("id").asText().equals(id)) {
                continue;
            }
            ObjectNode loan = (ObjectNode) node;
            if (loan.path("reservado").asBoolean()) {
                return StubBackend.error("El libro tiene una reserva pendiente y no se puede renovar");
            }
            if (loan.path("renovaciones").asInt() >= library.path("max_renovaciones").asInt()) {
                return StubBackend.error("El préstamo alcanzó el máximo de renovaciones");
            }
            LocalDate due = LocalDate.parse(loan.path("fecha_fin").asText(), DATE);
            loan.put("fecha_fin", due.plusDays(library.path("dias_renovacion").asInt()).format(DATE));
            loan.put("renovaciones", loan.path("renovaciones").asInt() + 1);
            return StubBackend.ok("Préstamo renovado");
        }
        return StubBackend.error("No existe un préstamo vigente con ese código");
    }
}
