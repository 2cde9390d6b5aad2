/*
 * Holds one element of Schedule's biblioteca list, read from JSON by Jackson. It has seven string
 * fields plus nombres, a list of strings bound to the key of the same name.
 */
package schedule;

import java.util.List;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Sets the key order for serialization; with NON_NULL, null fields are left out.
 */
@JsonPropertyOrder({"nombre_busqueda", "devolucion_prestamo", "nombres", "abreviacion", "hora_inicio", "hora_termino", "color", "border"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibraryItem extends ExtensibleModel {

    @JsonProperty("nombre_busqueda")
    private String nombreBusqueda;
    @JsonProperty("devolucion_prestamo")
    private String devolucionPrestamo;
    // Starts as null and stays null when the JSON has no nombres key, so getNombres can return
    // null rather than an empty list.
    @JsonProperty("nombres")
    private List<String> nombres = null;
    @JsonProperty("abreviacion")
    private String abreviacion;
    @JsonProperty("hora_inicio")
    private String horaInicio;
    @JsonProperty("hora_termino")
    private String horaTermino;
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

    public String getDevolucionPrestamo() {
        return devolucionPrestamo;
    }

    public List<String> getNombres() {
        return nombres;
    }
}
