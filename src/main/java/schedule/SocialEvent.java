/*
 * Holds one element of Schedule's social list, read from JSON by Jackson. It has eight string
 * fields bound to keys such as asistente, erb_descripcion, fecha_reserva, hora_inicio,
 * hora_termino and subtitle. Values are kept exactly as the JSON strings, with no date or time
 * parsing.
 */
package schedule;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sets the key order for serialization; NON_NULL omits any field that is null.
 */
@JsonPropertyOrder({"asistente", "erb_descripcion", "fecha_reserva", "hora_inicio", "hora_termino", "color", "border", "subtitle"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SocialEvent extends ExtensibleModel {

    // Jackson writes these private fields through @JsonProperty, since the class has no setters.
    // An absent key leaves its field null, and the getter then returns null.
    @JsonProperty("asistente")
    private String asistente;
    @JsonProperty("erb_descripcion")
    private String erbDescripcion;
    @JsonProperty("fecha_reserva")
    private String fechaReserva;
    @JsonProperty("hora_inicio")
    private String horaInicio;
    @JsonProperty("hora_termino")
    private String horaTermino;
    @JsonProperty("color")
    private String color;
    @JsonProperty("border")
    private String border;
    @JsonProperty("subtitle")
    private String subtitle;

    public String getAsistente() {
        return asistente;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getErbDescripcion() {
        return erbDescripcion;
    }

    public String getFechaReserva() {
        return fechaReserva;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public String getHoraTermino() {
        return horaTermino;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
