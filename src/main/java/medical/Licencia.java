/*
 * Jackson mapping of one element of the get_licencias array that LicenciasApi parses. Each
 * JsonProperty binds a key to the private field of the same name, and with no setters Jackson
 * fills the fields directly. The dates inicio and fin stay as strings, so no date format is
 * assumed here.
 */
package medical;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A medical leave (licencia médica) of the student: registration, period, detail and status as
 * display text.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"registro", "inicio", "fin", "detalle", "estado"})
public class Licencia extends ExtensibleModel {

    @JsonProperty("registro")
    private String registro;
    @JsonProperty("inicio")
    private String inicio;
    @JsonProperty("fin")
    private String fin;
    @JsonProperty("detalle")
    private String detalle;
    @JsonProperty("estado")
    private String estado;

    public String getRegistro() {
        return registro;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFin() {
        return fin;
    }

    public String getDetalle() {
        return detalle;
    }

    public String getEstado() {
        return estado;
    }
}
