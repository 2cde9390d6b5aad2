/*
 * One class open for attendance, read by Jackson from get_clase_disponible: subject, section, time
 * and teacher come as text, the status as a ColoredTag, and the getters only read what Jackson
 * set.
 */
package attendance;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import tags.ColoredTag;

/**
 * A class the student can register attendance for right now (get_clase_disponible). Not the
 * agenda slot of schedule.ClassSession.
 */
@JsonPropertyOrder({"asignatura", "seccion", "hora", "profesor", "estado"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClassSession extends ExtensibleModel {

    // No constructor is declared, so Jackson uses the implicit no-argument one and then fills
    // these private fields by key.
    @JsonProperty("asignatura")
    private String subject;
    @JsonProperty("seccion")
    private String section;
    @JsonProperty("hora")
    private String time;
    @JsonProperty("profesor")
    private String teacher;
    // Text and colours of the status pill, e.g. "Abierta" on green.
    @JsonProperty("estado")
    private ColoredTag status;

    public String getSubject() {
        return subject;
    }

    public String getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }

    public String getTeacher() {
        return teacher;
    }

    public ColoredTag getStatus() {
        return status;
    }
}
