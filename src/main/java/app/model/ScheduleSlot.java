/*
 * Maps one class slot from JSON with a subject name, start and end times, and a room, all as
 * strings. getHorario joins start and end on two lines, so "10:00" and "11:20" give
 * "10:00\n11:20"; a missing part shows as the text "null".
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "agn_nombre",
        "inicio",
        "termino",
        "sala"
})
public class ScheduleSlot extends ExtensibleModel {

    @JsonProperty("agn_nombre")
    private String agnNombre;
    @JsonProperty("inicio")
    private String inicio;
    @JsonProperty("termino")
    private String termino;
    @JsonProperty("sala")
    private String sala;

    public ScheduleSlot(){

    }

    public String getAgnNombre() {
        return agnNombre;
    }

    public String getHorario() {
        return inicio + "\n" + termino;
    }

    public String getSala() {
        return sala;
    }
}
