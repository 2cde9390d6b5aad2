/*
 * Holds one scholarship row from a JSON answer: Jackson maps the keys tipo, ano and estado onto
 * the private fields, the getters only read them back, and null fields are left out when the
 * object is written.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * An internal scholarship (beca interna) of the student.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipo",
        "ano",
        "estado"
})
public class ChargeRecord extends ExtensibleModel {

    @JsonProperty("tipo")
    private String type;
    @JsonProperty("ano")
    private String year;
    @JsonProperty("estado")
    private String status;

    // Jackson needs this no-argument constructor to create the object before it fills the fields.
    public ChargeRecord(){

    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getStatus() {
        return status;
    }
}
