/*
 * Jackson mapping of one reported incident. Six keys bind to private fields that are read through
 * getters only. categoria arrives as a plain string, not a Category, so it carries no cat_codigo.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * An incident the user reported through Previene (get_incidencias).
 */
@JsonPropertyOrder({"inc_codigo", "categoria", "lugar", "descripcion", "fecha", "estado"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Incident extends ExtensibleModel {

    // A primitive int, so a missing inc_codigo reads as 0 rather than null.
    @JsonProperty("inc_codigo")
    private int code;
    @JsonProperty("categoria")
    private String category;
    @JsonProperty("lugar")
    private String place;
    @JsonProperty("descripcion")
    private String description;
    // The date is kept as the string the server sent, so sorting or comparing dates is left to the
    // caller.
    @JsonProperty("fecha")
    private String date;
    @JsonProperty("estado")
    private String status;

    public int getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    public String getPlace() {
        return place;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
