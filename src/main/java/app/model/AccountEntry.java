/*
 * A Jackson model for one current-account entry, filled by field through the JSON names anoper,
 * estado and monto. It declares no setters, so its values are set only during decoding.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * One current-account entry. The values come already formatted for display.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "anoper",
        "estado",
        "monto"
})
public class AccountEntry extends ExtensibleModel {

    @JsonProperty("anoper")
    private String period;
    @JsonProperty("estado")
    private String status;
    @JsonProperty("monto")
    private String amount;

    // The no-argument constructor lets Jackson create the instance before filling its fields.
    public AccountEntry(){

    }

    public String getPeriod() {
        return period;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
