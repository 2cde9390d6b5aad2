/*
 * Maps one schedule event from JSON: a name, an integer type code, a type detail text, and start
 * and end times kept as strings. NON_NULL leaves null fields out when the object is written back
 * to JSON.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nombre",
        "tipo",
        "tipo_detalle",
        "hora_inicio",
        "hora_termino"
})
public class ScheduleEvent extends ExtensibleModel {
    @JsonProperty("nombre")
    private String nombre;
    @JsonProperty("tipo")
    private int tipo;
    @JsonProperty("tipo_detalle")
    private String tipoDetalle;
    @JsonProperty("hora_inicio")
    private String horaInicio;
    @JsonProperty("hora_termino")
    private String horaTermino;

    public ScheduleEvent(){

    }

    // Joins start and end on two lines, so "08:30" and "09:50" give "08:30\n09:50"; a missing time
    // shows as the text "null".
    public String getTimeRange(){
        return horaInicio + "\n" + horaTermino;
    }

    public String getNombre() {
        return nombre;
    }

    public int getTipo() {
        return tipo;
    }

    public String getTipoDetalle() {
        return tipoDetalle;
    }
}
