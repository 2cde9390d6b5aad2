/*
 * Stand-in backend (see StubBackend): the academic endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request.
 * Grades and schedule (calificaciones/..., horario/...): the subjects of the student's career and
 * configured year/period, a section's timetable, a subject's or module's grades. A grade with
 * sub-grades gets the weighted mean of them; the partial is the weighted mean of the grades; the
 * final is the partial, or 60 % partial + 40 % exam once there is an exam grade.
 * Agenda (v2/agenda/get_eventos/...): this week's and next week's classes from the timetables,
 * plus the seeded health, social and library entries, dated from today (seed-academic "today").
 * Academic calendar (calendario/): an HTML page of the seeded dates.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AcademicRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String[] DAYS = {"", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};

    private AcademicRoutes() {
    }

    static void register() {
        StubBackend.route("GET", "/calificaciones/get_asignaturas/", r -> subjects(r, "/calificaciones/get_asignaturas/"));
        StubBackend.route("GET", "/horario/get_asignaturas/", r -> subjects(r, "/horario/get_asignaturas/"));
        StubBackend.route("GET", "/horario/get_horario/", AcademicRoutes::timetable);
        StubBackend.route("GET", "/calificaciones/get_calificaciones/", AcademicRoutes::grades);
        StubBackend.route("GET", "/calificaciones/get_modulos/", AcademicRoutes::modules);
        StubBackend.route("GET", "/calificaciones/get_calificaciones_modular/", AcademicRoutes::moduleGrades);
        StubBackend.route("GET", "/v2/agenda/get_eventos/", AcademicRoutes::agenda);
        StubBackend.openRoute("GET", "/calendario/", r -> calendar());
    }

    private static ObjectNode data() {
        return StubBackend.data("academic");
    }

    /** The RUT in the path must be the logged-in student's. */
    private static String ownRut(StubBackend.Request r, String prefix) {
        String rut = r.segment(prefix, 0);
        if (!rut.equals(StubBackend.sessions.get(r.bearer))) {
            throw new StubBackend.Reply(403, "RUT distinto al de la sesión");
        }
        return rut;
    }

    /** Subjects of a student, career (crr) and year/period; null values match any. */
    private static List<JsonNode> subjectsOf(String rut, String crr, String ano, String periodo) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode s : data().withArray("subjects")) {
            if ((rut == null || s.path("rut").asText().equals(rut))
                    && (crr == null || s.path("crr_codigo").asText().equals(crr))
                    && s.path("ano").asText().equals(ano) && s.path("periodo").asText().equals(periodo)) {
                found.add(s);
            }
        }
        return found;
    }

    private static JsonNode subject(String rut, String agn, String sec, String ano, String periodo) {
        for (JsonNode s : subjectsOf(rut, null, ano, periodo)) {
            if (s.path("agn_codigo").asText().equals(agn) && s.path("sec_numero").asText().equals(sec)) {
                return s;
            }
        }
        throw new StubBackend.Reply(404, "Asignatura no encontrada");
    }

    // {rut}/{crr}/{pca}/{alc_ano}/{alc_periodo}/{ano}/{periodo}
    private static Object subjects(StubBackend.Request r, String prefix) {
        String rut = ownRut(r, prefix);
        ArrayNode out = StubBackend.array();
        for (JsonNode s : subjectsOf(rut, r.segment(prefix, 1), r.segment(prefix, 5), r.segment(prefix, 6))) {
            out.addObject().put("agn_codigo", s.path("agn_codigo").asInt()).put("agn_nombre", s.path("agn_nombre").asText())
                    .put("sec_numero", s.path("sec_numero").asInt()).put("modular", s.path("modular").asBoolean());
        }
        return out;
    }

    // {agn}/{sec}/{ano}/{periodo}: a section's blocks, Monday first
    private static Object timetable(StubBackend.Request r) {
        String p = "/horario/get_horario/";
        JsonNode s = subject(null, r.segment(p, 0), r.segment(p, 1), r.segment(p, 2), r.segment(p, 3));
        ArrayNode out = StubBackend.array();
        for (int day = 1; day <= 7; day++) {
            for (JsonNode b : s.withArray("horario")) {
                if (b.path("dia").asInt() == day) {
                    out.addObject().put("dia", DAYS[day]).put("inicio", b.path("inicio").asText())
                            .put("termino", b.path("termino").asText()).put("sala", b.path("sala").asText())
                            .put("tipo", b.path("tipo").asText());
                }
            }
        }
        return out;
    }

    // {rut}/{agn}/{sec}/{ano}/{periodo}
    private static Object grades(StubBackend.Request r) {
        String p = "/calificaciones/get_calificaciones/";
        JsonNode s = subject(ownRut(r, p), r.segment(p, 1), r.segment(p, 2), r.segment(p, 3), r.segment(p, 4));
        ObjectNode out = report(s);
        ((ObjectNode) out.get("resumen")).put("examen_rep", s.path("examen_rep").asText())
                .put("correccion", s.path("correccion").asText());
        return out;
    }

    // {agn}/{sec}/{ano}/{periodo}
    private static Object modules(StubBackend.Request r) {
        String p = "/calificaciones/get_modulos/";
        String rut = StubBackend.sessions.get(r.bearer);
        JsonNode s = subject(rut, r.segment(p, 0), r.segment(p, 1), r.segment(p, 2), r.segment(p, 3));
        ArrayNode out = StubBackend.array();
        for (JsonNode m : s.withArray("modulos")) {
            ObjectNode module = m.deepCopy();
            module.remove(List.of("calificaciones", "examen"));
            out.add(module);
        }
        return out;
    }

    // {rut}/{agn}/{sec}/{ano}/{periodo}/{crr}/{pca}/{mod}/{ddo}
    private static Object moduleGrades(StubBackend.Request r) {
        String p = "/calificaciones/get_calificaciones_modular/";
        JsonNode s = subject(ownRut(r, p), r.segment(p, 1), r.segment(p, 2), r.segment(p, 3), r.segment(p, 4));
        for (JsonNode m : s.withArray("modulos")) {
            if (m.path("mod_correlativo").asText().equals(r.segment(p, 7))
                    && m.path("ddo_correlativo").asText().equals(r.segment(p, 8))) {
                return report(m);
            }
        }
        throw new StubBackend.Reply(404, "Módulo no encontrado");
    }

    /** {calificaciones, resumen{examen, parcial, final}} with the computed grades. */
    private static ObjectNode report(JsonNode source) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ArrayNode grades = out.putArray("calificaciones");
        double sum = 0;
        double weights = 0;
        for (JsonNode g : source.withArray("calificaciones")) {
            ObjectNode grade = g.deepCopy();
            ArrayNode subs = grade.withArray("subcal");
            if (!subs.isEmpty()) {
                grade.put("nota", format(weighted(subs)));
            }
            grades.add(grade);
            if (!grade.path("nota").asText().isEmpty()) {
                sum += grade.path("factor").asInt() * Double.parseDouble(grade.path("nota").asText());
                weights += grade.path("factor").asInt();
            }
        }
        String partial = weights == 0 ? "" : format(sum / weights);
        String exam = source.path("examen").asText();
        String fin = exam.isEmpty() || partial.isEmpty() ? partial
                : format(Double.parseDouble(partial) * 0.6 + Double.parseDouble(exam) * 0.4);
        out.putObject("resumen").put("examen", exam).put("parcial", partial).put("final", fin);
        return out;
    }

    private static double weighted(JsonNode grades) {
        double sum = 0;
        double weights = 0;
        for (JsonNode g : grades) {
            sum += g.path("factor").asInt() * Double.parseDouble(g.path("nota").asText());
            weights += g.path("factor").asInt();
        }
        return sum / weights;
    }

    private static String format(double grade) {
        return String.format(Locale.US, "%.1f", grade);
    }

    private static LocalDate today() {
        String fixed = data().path("today").asText();
        return fixed.isEmpty() ? LocalDate.now() : LocalDate.parse(fixed, DATE);
    }

    /** The date of weekday dia (1 Monday .. 7 Sunday) of this week (semana 0) or a later one. */
    private static String dateOf(int dia, int semana) {
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        return monday.plusDays(7L * semana + dia - 1).format(DATE);
    }

    // {rut}/{crr}/{pca}/{alc_ano}/{alc_periodo}/{ano}/{periodo}
    private static Object agenda(StubBackend.Request r) {
        String p = "/v2/agenda/get_eventos/";
        String rut = ownRut(r, p);
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ObjectNode horario = out.putObject("horario");
        ArrayNode classes = horario.putArray("horario");
        for (int semana = 0; semana <= 1; semana++) {
            for (JsonNode s : subjectsOf(rut, r.segment(p, 1), r.segment(p, 5), r.segment(p, 6))) {
                for (JsonNode b : s.withArray("horario")) {
                    classes.addObject().put("agn_nombre", s.path("agn_nombre").asText())
                            .put("sala", b.path("sala").asText()).put("tipo", b.path("tipo").asText())
                            .put("profesor", s.path("profesor").asText()).put("abreviacion", s.path("abreviacion").asText())
                            .put("inicio", b.path("inicio").asText()).put("termino", b.path("termino").asText())
                            .put("fecha", dateOf(b.path("dia").asInt(), semana))
                            .put("color", s.path("color").asText()).put("border", s.path("border").asText());
                }
            }
        }
        horario.set("valid", StubBackend.ok(""));
        JsonNode mine = data().path("agenda").path(rut);
        for (String kind : new String[]{"salud", "social", "biblioteca"}) {
            ArrayNode list = out.putArray(kind);
            for (JsonNode e : mine.path(kind)) {
                ObjectNode entry = e.deepCopy();
                String date = dateOf(e.path("dia").asInt(), e.path("semana").asInt());
                entry.remove(List.of("dia", "semana"));
                entry.put(kind.equals("biblioteca") ? "devolucion_prestamo" : "fecha_reserva", date);
                list.add(entry);
            }
        }
        out.put("time", today().format(DATE));
        return out;
    }

    private static Object calendar() {
        StringBuilder html = new StringBuilder("<html><body><h1>Calendario académico</h1><ul>");
        for (JsonNode e : data().withArray("calendario")) {
            html.append("<li>").append(e.path("fecha").asText()).append(": ").append(e.path("evento").asText()).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
