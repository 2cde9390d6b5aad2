/*
 * Stand-in backend (see StubBackend): the attendance endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class AttendanceRoutes {

    private static final String PREFIX = "/asistencia_alumnos/";

    private AttendanceRoutes() {
    }

    static void register() {
        // get_clase_disponible/rut/crr_codigo/pca_codigo/alc_ano_ingreso/alc_periodo_ingreso/ano/periodo
        StubBackend.route("GET", PREFIX + "get_clase_disponible/", request -> {
            String prefix = PREFIX + "get_clase_disponible/";
            String rut = ownRut(request, request.segment(prefix, 0));
            ArrayNode answer = StubBackend.array();
            LocalTime now = LocalTime.now();
            DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
            for (JsonNode clase : openClasses(rut, request.segment(prefix, 1), request.segment(prefix, 5), request.segment(prefix, 6))) {
                LocalTime start = now.plusMinutes(clase.path("inicio_min").asLong());
                ObjectNode row = answer.addObject();
                row.put("asignatura", clase.path("asignatura").asText());
                row.put("seccion", clase.path("seccion").asText());
                row.put("hora", start.format(hhmm) + " - " + start.plusMinutes(clase.path("duracion_min").asLong()).format(hhmm));
                row.put("profesor", clase.path("profesor").asText());
                row.set("estado", data().path(registered(rut, clase) ? "estado_presente" : "estado_abierta").deepCopy());
            }
            return answer;
        });
        StubBackend.route("PUT", PREFIX + "update_asistencia_alumno_with_token/", request ->
                register(request, "token", request.form.get("token")));
        StubBackend.route("PUT", PREFIX + "update_asistencia_alumno_with_qr/", request ->
                register(request, "qr", request.form.get("data")));
    }

    private static ObjectNode data() {
        return StubBackend.data("attendance");
    }

    /** The logged-in RUT; a request for another student's data is refused. */
    private static String ownRut(StubBackend.Request request, String rut) {
        if (!StubBackend.sessions.get(request.bearer).equals(rut)) {
            throw new StubBackend.Reply(403, "El RUT no corresponde a la sesión");
        }
        return rut;
    }

    /** The student's classes of this career and period that are open at the request time. */
    private static List<JsonNode> openClasses(String rut, String career, String year, String period) {
        List<JsonNode> open = new ArrayList<>();
        for (JsonNode clase : data().withArray("clases")) {
            long start = clase.path("inicio_min").asLong();
            if (clase.path("rut").asText().equals(rut) && clase.path("crr_codigo").asText().equals(career)
                    && (year == null || clase.path("ano").asText().equals(year))
                    && (period == null || clase.path("periodo").asText().equals(period))
                    && start <= 0 && 0 < start + clase.path("duracion_min").asLong()) {
                open.add(clase);
            }
        }
        return open;
    }

    private static boolean registered(String rut, JsonNode clase) {
        for (JsonNode done : data().withArray("registros")) {
            if (done.path("rut").asText().equals(rut) && done.path("clase").asInt() == clase.path("id").asInt()) {
                return true;
            }
        }
        return false;
    }

    /** Token: the numbers must be equal ("427" is "0427"); QR: the texts must be equal. */
    private static boolean matches(JsonNode clase, String field, String value) {
        if (field.equals("qr")) {
            return clase.path("qr").asText().equals(value);
        }
        try {
            return Long.parseLong(clase.path("token").asText()) == Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Object register(StubBackend.Request request, String field, String value) {
        String rut = ownRut(request, request.form.get("rut"));
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(request.form.get("latitud"));
            longitude = Double.parseDouble(request.form.get("longitud"));
        } catch (RuntimeException e) {
            return StubBackend.error("No se recibió una ubicación válida");
        }
        List<JsonNode> open = openClasses(rut, request.form.get("crr_codigo"), null, null);
        if (open.isEmpty()) {
            return StubBackend.error("No tienes clases disponibles para registrar asistencia en este momento");
        }
        JsonNode clase = null;
        for (JsonNode candidate : open) {
            if (value != null && matches(candidate, field, value)) {
                clase = candidate;
            }
        }
        if (clase == null) {
            return StubBackend.error(field.equals("qr") ? "El código QR no corresponde a una clase disponible"
                    : "El token ingresado no es válido");
        }
        JsonNode campus = data().path("campus").path(clase.path("cmp_codigo").asText());
        if (metres(latitude, longitude, campus.path("latitud").asDouble(), campus.path("longitud").asDouble())
                > data().path("radio_metros").asDouble()) {
            return StubBackend.error("Debes estar en el campus " + campus.path("nombre").asText() + " para registrar tu asistencia");
        }
        if (registered(rut, clase)) {
            return StubBackend.error("Tu asistencia a esta clase ya fue registrada");
        }
        data().withArray("registros").addObject().put("rut", rut).put("clase", clase.path("id").asInt())
                .put("via", field).put("latitud", latitude).put("longitud", longitude);
        return StubBackend.ok("Asistencia registrada en " + clase.path("asignatura").asText());
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
