/*
 * One welfare reservation read from JSON, where Jackson fills the four private fields by their key
 * names and the getters hand them on unchanged, with date and time kept as the server's text and
 * never parsed here.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A social-worker reservation (welfare) of the student, as listed by get_reservas.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "asistente",
        "fecha_reserva",
        "hora_inicio",
        "erb_descripcion"
})
public class ReservationRecord extends ExtensibleModel {

    @JsonProperty("asistente")
    private String specialist;
    @JsonProperty("fecha_reserva")
    private String date;
    @JsonProperty("hora_inicio")
    private String time;
    @JsonProperty("erb_descripcion")
    private String status;

    // Used by Jackson, which creates the object empty and then sets each annotated field.
    public ReservationRecord(){

    }

    public String getSpecialist() {
        return specialist;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
