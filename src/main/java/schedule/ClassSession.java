/*
 * Holds one entry of the horario list in ScheduleWrapper, read from JSON by Jackson. It has ten
 * string fields bound to keys such as agn_nombre, sala, inicio, termino, fecha and color. Every
 * value is kept as the raw JSON string, with no parsing or checking of times, dates or colors.
 */
package schedule;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sets the key order for serialization; with NON_NULL, fields that are still null are left out.
 */
@JsonPropertyOrder({"agn_nombre", "sala", "tipo", "profesor", "abreviacion", "inicio", "termino", "fecha", "color", "border"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClassSession extends ExtensibleModel {

    // Jackson fills these private fields directly because of @JsonProperty, since the class has no
    // setters.
    @JsonProperty("agn_nombre")
    private String agnNombre;
    @JsonProperty("sala")
    private String sala;
    @JsonProperty("tipo")
    private String tipo;
    @JsonProperty("profesor")
    private String profesor;
    @JsonProperty("abreviacion")
    private String abreviacion;
    @JsonProperty("inicio")
    private String inicio;
    @JsonProperty("termino")
    private String termino;
    @JsonProperty("fecha")
    private String fecha;
    @JsonProperty("color")
    private String color;
    @JsonProperty("border")
    private String border;

    public String getAbreviacion() {
        return abreviacion;
    }

    public String getAgnNombre() {
        return agnNombre;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getFecha() {
        return fecha;
    }

    public String getInicio() {
        return inicio;
    }

    public String getSala() {
        return sala;
    }

    public String getTermino() {
        return termino;
    }

    public String getTipo() {
        return tipo;
    }
}
