/*
 * Holds four string fields that Jackson binds through @JsonProperty to the JSON keys pre, celular,
 * email and email_opcional, and exposes them through read-only getters.
 */
package contact;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Serialization writes the keys in this order, and NON_NULL leaves out any field that is still
 * null.
 */
@JsonPropertyOrder({"pre", "celular", "email", "email_opcional"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContactInfo extends ExtensibleModel {

    @JsonProperty("pre")
    private String pre;
    @JsonProperty("celular")
    private String celular;
    @JsonProperty("email")
    private String email;
    @JsonProperty("email_opcional")
    private String emailOpcional;

    public String getCelular() {
        return celular;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailOpcional() {
        return emailOpcional;
    }

    public String getPre() {
        return pre;
    }
}
