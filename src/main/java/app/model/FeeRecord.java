package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A student financing record (financiamiento estudiantil).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipo",
        "ano",
        "estado"
})
public class FeeRecord extends ExtensibleModel {

    @JsonProperty("tipo")
    private String type;
    @JsonProperty("ano")
    private String year;
    @JsonProperty("estado")
    private String status;

    public FeeRecord(){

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
