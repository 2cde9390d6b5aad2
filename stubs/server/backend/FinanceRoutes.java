/*
 * Stand-in backend (see StubBackend): the finance endpoints, at the URLs the app's API classes
 * build (app/api/services/*), answered from stubs/data/seed-finance.json and the request. The
 * social-worker booking (create_reserva) takes the hour, so it is no longer free and the booking
 * shows in the student's reservations.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.StubBackend.JSON;

final class FinanceRoutes {

    static final String TAKEN = "La hora seleccionada ya fue reservada";
    static final String INVALID = "Los datos de la reserva no son válidos";
    private static final String OTHER_STUDENT = "No autorizado para consultar otro RUT";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private FinanceRoutes() {
    }

    static void register() {
        String base = "/finanzas/";
        StubBackend.route("GET", base + "get_cuenta_corriente_tipos/", r -> accountTypes(r, base + "get_cuenta_corriente_tipos/"));
        StubBackend.route("GET", base + "get_cuenta_corriente_deudas/", r -> accountEntries(r, base + "get_cuenta_corriente_deudas/"));
        StubBackend.route("GET", base + "get_becas_internas/", r -> ofStudent(r, base + "get_becas_internas/", "becas", "tipo", "ano", "estado"));
        StubBackend.route("GET", base + "get_financiamiento/", r -> ofStudent(r, base + "get_financiamiento/", "financiamiento", "tipo", "estado", "ano"));
        StubBackend.route("GET", base + "get_reservas/", r -> reservations(r, base + "get_reservas/"));
        StubBackend.route("GET", base + "get_asistentes/", r -> workers(r.segment(base + "get_asistentes/", 0)));
        StubBackend.route("GET", base + "get_horas_asistentes/", r -> freeHours(r.segment(base + "get_horas_asistentes/", 0),
                r.segment(base + "get_horas_asistentes/", 1)));
        StubBackend.route("POST", base + "create_reserva/", FinanceRoutes::book);
    }

    private static ObjectNode data() {
        return StubBackend.data("finance");
    }

    /** The RUT in the path must be the logged-in student's. */
    private static String student(StubBackend.Request request, String prefix) {
        String rut = request.segment(prefix, 0);
        return rut.equals(StubBackend.sessions.get(request.bearer)) ? rut : null;
    }

    private static boolean sameCareer(JsonNode entry, StubBackend.Request request, String prefix) {
        return entry.path("crr_codigo").asText().equals(request.segment(prefix, 1))
                && entry.path("pca_codigo").asText().equals(request.segment(prefix, 2));
    }

    /** Account types with entries for rut/crr/pca. */
    private static Object accountTypes(StubBackend.Request request, String prefix) {
        String rut = student(request, prefix);
        if (rut == null) {
            return StubBackend.error(OTHER_STUDENT);
        }
        ArrayNode answer = StubBackend.array();
        for (JsonNode type : data().withArray("account_types")) {
            for (JsonNode entry : data().withArray("account_entries")) {
                if (entry.path("rut").asText().equals(rut) && sameCareer(entry, request, prefix)
                        && entry.path("ccc_codigo").asInt() == type.path("ccc_codigo").asInt()) {
                    answer.add(type);
                    break;
                }
            }
        }
        return answer;
    }

    /** Entries of rut/crr/pca/ccc. */
    private static Object accountEntries(StubBackend.Request request, String prefix) {
        String rut = student(request, prefix);
        if (rut == null) {
            return StubBackend.error(OTHER_STUDENT);
        }
        ArrayNode answer = StubBackend.array();
        for (JsonNode entry : data().withArray("account_entries")) {
            if (entry.path("rut").asText().equals(rut) && sameCareer(entry, request, prefix)
                    && entry.path("ccc_codigo").asText().equals(request.segment(prefix, 3))) {
                answer.addObject().put("anoper", entry.path("anoper").asText())
                        .put("estado", entry.path("estado").asText()).put("monto", entry.path("monto").asText());
            }
        }
        return answer;
    }

    /** The student's records of one list, with the given fields. */
    private static Object ofStudent(StubBackend.Request request, String prefix, String list, String... fields) {
        String rut = student(request, prefix);
        if (rut == null) {
            return StubBackend.error(OTHER_STUDENT);
        }
        ArrayNode answer = StubBackend.array();
        for (JsonNode record : data().withArray(list)) {
            if (record.path("rut").asText().equals(rut)) {
                ObjectNode row = answer.addObject();
                for (String field : fields) {
                    row.put(field, record.path(field).asText());
                }
            }
        }
        return answer;
    }

    private static JsonNode worker(String maeRut) {
        for (JsonNode worker : data().withArray("asistentes")) {
            if (worker.path("mae_rut").asText().equals(maeRut)) {
                return worker;
            }
        }
        return null;
    }

    /** The student's social-worker reservations, newest first. */
    private static Object reservations(StubBackend.Request request, String prefix) {
        String rut = student(request, prefix);
        if (rut == null) {
            return StubBackend.error(OTHER_STUDENT);
        }
        List<JsonNode> mine = new ArrayList<>();
        data().withArray("reservas").forEach(r -> {
            if (r.path("rut").asText().equals(rut)) {
                mine.add(r);
            }
        });
        mine.sort(Comparator.comparing((JsonNode r) -> r.path("fecha").asText() + r.path("hora_inicio").asText()).reversed());
        ArrayNode answer = StubBackend.array();
        for (JsonNode r : mine) {
            JsonNode worker = worker(r.path("mae_rut").asText());
            answer.addObject().put("asistente", worker == null ? "" : worker.path("nombre").asText())
                    .put("fecha_reserva", LocalDate.parse(r.path("fecha").asText()).format(SHOWN))
                    .put("hora_inicio", r.path("hora_inicio").asText())
                    .put("erb_descripcion", r.path("estado").asText());
        }
        return answer;
    }

    /** Social workers who attend the career, with their dates. */
    private static Object workers(String crrCodigo) {
        ArrayNode answer = StubBackend.array();
        for (JsonNode worker : data().withArray("asistentes")) {
            for (JsonNode crr : worker.withArray("crr_codigos")) {
                if (crr.asText().equals(crrCodigo)) {
                    answer.addObject().put("mae_rut", worker.path("mae_rut").asInt())
                            .put("nombre", worker.path("nombre").asText())
                            .set("fechas", worker.path("fechas").deepCopy());
                    break;
                }
            }
        }
        return answer;
    }

    /** The worker's date entry for a yyyy-MM-dd date, or null. */
    private static JsonNode day(JsonNode worker, String isoDate) {
        for (JsonNode fecha : worker.withArray("fechas")) {
            try {
                if (LocalDate.parse(fecha.path("fecha").asText(), SHOWN).toString().equals(isoDate)) {
                    return fecha;
                }
            } catch (DateTimeParseException e) {
                return null;
            }
        }
        return null;
    }

    private static boolean taken(String maeRut, String isoDate, String hour) {
        for (JsonNode r : data().withArray("reservas")) {
            if (r.path("mae_rut").asText().equals(maeRut) && r.path("fecha").asText().equals(isoDate)
                    && r.path("hora_inicio").asText().equals(hour)) {
                return true;
            }
        }
        return false;
    }

    /** The hours of the worker on that date that nobody has booked. */
    private static Object freeHours(String maeRut, String isoDate) {
        JsonNode worker = worker(maeRut);
        if (worker == null) {
            return StubBackend.error(INVALID);
        }
        ArrayNode answer = StubBackend.array();
        if (day(worker, isoDate) == null) {
            return answer;
        }
        int minutes = worker.path("minutos").asInt(30);
        for (JsonNode hour : worker.withArray("horas")) {
            if (!taken(maeRut, isoDate, hour.asText())) {
                String end = LocalTime.parse(hour.asText()).plusMinutes(minutes).toString();
                answer.addObject().put("hora_inicio", hour.asText()).put("hora", hour.asText() + " - " + end);
            }
        }
        return answer;
    }

    /** Books a free hour: alu_rut (the student), mae_rut, dia, fecha (yyyy-MM-dd), hora_inicio. */
    private static Object book(StubBackend.Request request) {
        String rut = request.form.getOrDefault("alu_rut", "");
        String maeRut = request.form.getOrDefault("mae_rut", "");
        String fecha = request.form.getOrDefault("fecha", "");
        String hour = request.form.getOrDefault("hora_inicio", "");
        JsonNode worker = worker(maeRut);
        JsonNode day = worker == null ? null : day(worker, fecha);
        boolean known = false;
        for (JsonNode h : worker == null ? JSON.createArrayNode() : worker.withArray("horas")) {
            known |= h.asText().equals(hour);
        }
        if (!rut.equals(StubBackend.sessions.get(request.bearer)) || day == null || !known
                || !day.path("dia").asText().equals(request.form.get("dia"))) {
            return StubBackend.error(INVALID);
        }
        if (taken(maeRut, fecha, hour)) {
            return StubBackend.error(TAKEN);
        }
        data().withArray("reservas").addObject().put("rut", rut).put("mae_rut", worker.path("mae_rut").asInt())
                .put("fecha", fecha).put("hora_inicio", hour).put("estado", "RESERVADA");
        return StubBackend.ok("Reserva realizada");
    }
}
