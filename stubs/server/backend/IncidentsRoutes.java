/*
 * Stand-in backend (see StubBackend): the incidents endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 * Previene (areas, categories, reported incidents, photo upload) and the panic button (zones,
 * alerts), from stubs/data/seed-incidents.json; reports and alerts are added to that state.
 * While that state has "fuera_de_servicio": true, every endpoint here answers 503 (an outage).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

final class IncidentsRoutes {

    private static final String BASE = "/v2/previene/";
    /** Largest photo upload_imagen takes. */
    static final int MAX_PHOTO_BYTES = 2 * 1024 * 1024;

    private IncidentsRoutes() {
    }

    static void register() {
        StubBackend.route("GET", BASE + "get_incidencias/", up(request -> StubBackend.data("incidents")
                .with("incidencias").withArray(request.segment(BASE + "get_incidencias/", 0))));
        StubBackend.route("GET", BASE + "get_polygon/", up(request -> StubBackend.data("incidents").get("poligonos")));
        StubBackend.route("GET", BASE + "get_categorias/", up(request -> StubBackend.data("incidents").get("categorias")));
        StubBackend.route("GET", BASE + "get_zonas/", up(request -> StubBackend.data("incidents").get("zonas")));
        StubBackend.route("POST", BASE + "create_incidencia/", up(IncidentsRoutes::createIncident));
        StubBackend.route("POST", BASE + "upload_imagen/", up(IncidentsRoutes::uploadImage));
        StubBackend.route("POST", BASE + "create_alerta/", up(IncidentsRoutes::createAlert));
    }

    private static StubBackend.Route up(StubBackend.Route route) {
        return request -> {
            if (StubBackend.data("incidents").path("fuera_de_servicio").asBoolean()) {
                throw new StubBackend.Reply(503, "Servicio Previene no disponible");
            }
            return route.handle(request);
        };
    }

    /** Records the report for the student; the answer carries the codes the photo upload sends back. */
    private static Object createIncident(StubBackend.Request request) {
        Map<String, String> form = multipart(request.body);
        ObjectNode data = StubBackend.data("incidents");
        String category = null;
        for (JsonNode c : data.withArray("categorias")) {
            if (c.path("cat_codigo").asText().equals(form.get("cat_codigo"))) {
                category = c.path("cat_nombre").asText();
            }
        }
        String rut = form.getOrDefault("rut", "");
        if (StubBackend.student(rut) == null || category == null) {
            return StubBackend.error("Datos de la incidencia no válidos");
        }
        if (form.getOrDefault("lugar", "").isBlank() || form.getOrDefault("descripcion", "").isBlank()) {
            return StubBackend.error("Debe indicar el lugar y la descripción");
        }
        int code = 9001;
        for (JsonNode list : data.with("incidencias")) {
            for (JsonNode incident : list) {
                code = Math.max(code, incident.path("inc_codigo").asInt() + 1);
            }
        }
        ObjectNode incident = data.with("incidencias").withArray(rut).insertObject(0);
        incident.put("inc_codigo", code).put("categoria", category).put("lugar", form.get("lugar"))
                .put("descripcion", form.get("descripcion"))
                .put("fecha", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))
                .put("estado", "Recibida").put("smp_codigo", form.get("smp_codigo"))
                .put("latitude", form.get("latitude")).put("longitude", form.get("longitude"))
                .put("img_path", form.get("img_path"));
        return StubBackend.ok("Incidencia registrada").put("inf_codigo", code).put("inc_codigo", code)
                .put("lin_agno", 0).put("lin_correlativo", 0).put("lnd_correlativo", 0);
    }

    /** Stores the size of a JPEG photo of a reported incident; photos over 2 MB are refused. */
    private static Object uploadImage(StubBackend.Request request) {
        Map<String, String> form = multipart(request.body);
        String photo = form.getOrDefault("File", "");
        for (JsonNode list : StubBackend.data("incidents").with("incidencias")) {
            for (JsonNode incident : list) {
                if (!incident.path("inc_codigo").asText().equals(form.get("inc_codigo"))) {
                    continue;
                }
                if (!photo.startsWith("\u00ff\u00d8")) {
                    return StubBackend.error("La imagen no es un JPEG");
                }
                if (photo.length() > MAX_PHOTO_BYTES) {
                    return StubBackend.error("La imagen supera los 2 MB");
                }
                ((ObjectNode) incident).put("imagen_bytes", photo.length());
                return StubBackend.ok("Imagen registrada");
            }
        }
        return StubBackend.error("No existe la incidencia");
    }

    /** Records a panic alert sent from one of the seeded zones. */
    private static Object createAlert(StubBackend.Request request) {
        ObjectNode data = StubBackend.data("incidents");
        if (StubBackend.student(request.form.getOrDefault("rut", "")) == null) {
            return StubBackend.error("Usuario no válido");
        }
        for (JsonNode zone : data.withArray("zonas")) {
            if (zone.path("nombre").asText().equals(request.form.get("zona"))) {
                ObjectNode alert = data.withArray("alertas").addObject();
                request.form.forEach(alert::put);
                return StubBackend.ok("Alerta registrada");
            }
        }
        return StubBackend.error("Zona no cubierta por el botón de pánico");
    }

    /** The parts of a multipart/form-data body, by name; a file part's bytes as ISO-8859-1 text. */
    static Map<String, String> multipart(byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + text.substring(0, eol);
        int start = eol + 2;
        int end;
        while ((end = text.indexOf(delimiter, start)) >= 0) {
            String part = text.substring(start, end);
            int split = part.indexOf("\r\n\r\n");
            String headers = split < 0 ? part : part.substring(0, split);
            int name = headers.indexOf("name=\"");
            if (name >= 0 && split >= 0) {
                String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
                String value = part.substring(split + 4);
                boolean file = headers.contains("filename=");
                parts.put(key, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            start = end + delimiter.length() + 2;
        }
        return parts;
    }
}
