/*
 * Holds one element of Schedule's salud list, read from JSON by Jackson. It has nine string fields
 * bound to keys such as especialista, fecha_reserva, hora_inicio, hora_termino and estado. Each
 * value is kept as the raw string from the JSON, so dates and times are not parsed here.
 */
package schedule;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sets the key order for serialization; with NON_NULL, fields that are still null are omitted.
 */
@JsonPropertyOrder({"especialista", "especialidad", "fecha_reserva", "hora_inicio", "hora_termino", "estado", "abreviacion", "color", "border"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HealthAppointment extends ExtensibleModel {

    // The private fields are filled by Jackson through @JsonProperty, because the class has no
    // setters. A key missing from the JSON leaves its field null.
    @JsonProperty("especialista")
    private String especialista;
    @JsonProperty("especialidad")
    private String especialidad;
    @JsonProperty("fecha_reserva")
    private String fechaReserva;
    @JsonProperty("hora_inicio")
    private String horaInicio;
    @JsonProperty("hora_termino")
    private String horaTermino;
    @JsonProperty("estado")
    private String estado;
    @JsonProperty("abreviacion")
    private String abreviacion;
    @JsonProperty("color")
    private String color;
    @JsonProperty("border")
    private String border;

    public String getAbreviacion() {
        return abreviacion;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getEspecialidad() {
        return especialidad;
    }

    public String getEspecialista() {
        return especialista;
    }

    public String getEstado() {
        return estado;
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
}
