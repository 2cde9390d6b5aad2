/*
 * Decodes the status envelope read by the validated ApiClient paths, where success means cod_error
 * equals 1.
 */
package api;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "cod_error",
    "msj"
})
public class ApiResponse extends ExtensibleModel {

    @JsonProperty("cod_error")
    private int codError;
    @JsonProperty("msj")
    private String msj;

    public String getMsj() {
        return msj;
    }

    public boolean isSuccess() {
        // A missing cod_error leaves the int at 0, which reads as failure.
        return codError == 1;
    }
}
