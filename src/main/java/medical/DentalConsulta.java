/*
 * Jackson mapping of one element of the get_inscripcion_dental array that DentalApi parses. fecha,
 * detalle and estado bind to private fields and are read through getters only. The date stays the
 * string the server sent, so no date format is assumed.
 */
package medical;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A dental enrollment (inscripción dental) of the student.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"fecha", "detalle", "estado"})
public class DentalConsulta extends ExtensibleModel {

    @JsonProperty("fecha")
    private String fecha;
    @JsonProperty("detalle")
    private String detalle;
    @JsonProperty("estado")
    private String estado;

    public String getFecha() {
        return fecha;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getEstado() {
        return estado;
    }
}
