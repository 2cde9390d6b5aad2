/*
 * Stand-in backend (see StubBackend): the settings endpoints, at the URLs the app's API classes
 * build, answered from the seed and the request: careers (services.CareerService), contact data
 * and its update (services.ContactService).
 * Contact data comes from stubs/data/seed-settings.json.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.regex.Pattern;

final class SettingsRoutes {

    private static final String CAREERS = "/v2/config/get_carreras/";
    private static final String CONTACT = "/v2/divoc/get_contacto/";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private SettingsRoutes() {
    }

    static void register() {
        StubBackend.route("GET", CAREERS, request -> {
            ObjectNode student = own(request, request.segment(CAREERS, 0));
            return student == null || student.path("careers").isEmpty() ? StubBackend.error("No se encontraron carreras") : student.get("careers");
        });
        StubBackend.route("GET", CONTACT, request -> {
            JsonNode contact = own(request, request.segment(CONTACT, 0)) == null ? null : contacts().get(request.segment(CONTACT, 0));
            if (contact == null) {
                throw new StubBackend.Reply(404, "Sin datos de contacto");
            }
            return contact;
        });
        StubBackend.route("POST", "/v2/divoc/update_contacto/", SettingsRoutes::updateContact);
    }

    /** The student with this RUT if it is the one logged in with the request's token, else null. */
    private static ObjectNode own(StubBackend.Request request, String rut) {
        return rut.equals(StubBackend.sessions.get(request.bearer)) ? StubBackend.student(rut) : null;
    }

    private static ObjectNode contacts() {
        return (ObjectNode) StubBackend.data("settings").get("contacts");
    }

    /** celular = the stored prefix followed by the number (9 digits for +56); email_opcional optional. */
    private static Object updateContact(StubBackend.Request request) {
        String rut = request.form.getOrDefault("rut", "");
        ObjectNode contact = (ObjectNode) contacts().get(rut);
        if (own(request, rut) == null || contact == null) {
            return StubBackend.error("No se pudo actualizar el contacto");
        }
        String pre = contact.path("pre").asText();
        String celular = request.form.getOrDefault("celular", "");
        String number = celular.startsWith(pre) ? celular.substring(pre.length()) : "";
        if (!number.matches("[0-9]+") || (pre.equals("+56") && number.length() != 9) || pre.length() - 1 + number.length() > 15) {
            return StubBackend.error("Número de teléfono inválido");
        }
        String email = request.form.get("email_opcional");
        if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return StubBackend.error("Correo opcional inválido");
        }
        contact.put("celular", number);
        if (email != null) {
            contact.put("email_opcional", email);
        }
        return StubBackend.ok("Datos de contacto actualizados");
    }
}
