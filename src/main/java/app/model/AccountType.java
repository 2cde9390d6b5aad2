/*
 * A Jackson model for one account type, read from ccc_codigo and ccc_nombre into private fields
 * with no setters.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A current-account type (arancel, matrícula, ...). Its code keys the entries request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ccc_codigo",
        "ccc_nombre"
})
public class AccountType extends ExtensibleModel {

    // A primitive int, so a response missing ccc_codigo leaves it at 0 instead of null.
    @JsonProperty("ccc_codigo")
    private int code;
    @JsonProperty("ccc_nombre")
    private String name;

    public AccountType(){

    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
