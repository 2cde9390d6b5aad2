package medical;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A health-service reservation of the student. Same keys as the agenda's HealthAppointment.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"especialista", "especialidad", "fecha_reserva", "hora_inicio", "hora_termino", "estado"})
public class Reserva extends ExtensibleModel {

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

    public String getEspecialista() {
        return especialista;
    }

    public String getEspecialidad() {
        return especialidad;
    }

    public String getFechaReserva() {
        return fechaReserva;
    }

    // Start and end on one line, for example "09:00 - 09:30".
    public String getHorario() {
        return horaInicio + " - " + horaTermino;
    }

    public String getEstado() {
        return estado;
    }
}
