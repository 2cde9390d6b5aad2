/*
 * Holds the result of creating an incident as Jackson reads it: a status code, a message and five
 * integer codes for later calls to send back. Jackson fills the fields through @JsonProperty.
 * There are no setters, so other code only reads the values.
 */
package model;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Answer to create_incidencia: the usual cod_error/msj pair plus the codes the photo upload needs.
 */
@JsonPropertyOrder({"cod_error", "msj", "inf_codigo", "inc_codigo", "lin_agno", "lin_correlativo", "lnd_correlativo"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IncidentResponse extends ExtensibleModel {

    // Stays 0 when cod_error is missing, so isValid returns false for an answer without that key.
    @JsonProperty("cod_error")
    private int codError;
    @JsonProperty("msj")
    private String message;
    // Primitive ints default to 0 when their key is missing, so a 0 here can mean the key was
    // absent rather than a real code.
    @JsonProperty("inf_codigo")
    private int infCodigo;
    @JsonProperty("inc_codigo")
    private int incCodigo;
    @JsonProperty("lin_agno")
    private int linAgno;
    @JsonProperty("lin_correlativo")
    private int linCorrelativo;
    @JsonProperty("lnd_correlativo")
    private int lndCorrelativo;

    // Only cod_error 1 counts as success, as in ApiResponse.
    public boolean isValid() {
        return codError == 1;
    }

    public String getMessage() {
        return message;
    }

    public int getInfCodigo() {
        return infCodigo;
    }

    public int getIncCodigo() {
        return incCodigo;
    }

    public int getLinAgno() {
        return linAgno;
    }

    public int getLinCorrelativo() {
        return linCorrelativo;
    }

    public int getLndCorrelativo() {
        return lndCorrelativo;
    }
}
