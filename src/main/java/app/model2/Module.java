/*
 * Jackson-bound module record with a name and three integer identifiers mapped from snake_case
 * JSON keys; null fields are omitted on output.
 */
package app.model2;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "mod_correlativo",
        "mod_nombre",
        "mod_numero",
        "ddo_correlativo"
} )
public class Module extends ExtensibleModel
{
    // The int fields default to 0 when their key is absent, so a 0 cannot be told apart from a
    // missing value.
    @JsonProperty ( "mod_correlativo" )   
    private int modCorrelativo;
    @JsonProperty ( "mod_nombre" )    
    private String modNombre;
    @JsonProperty ( "mod_numero" )    
    private int modNumero;
    @JsonProperty ( "ddo_correlativo" )   
    private int ddoCorrelativo;

    public int getDdoCorrelativo() { return ddoCorrelativo; }

    public int getModCorrelativo() { return modCorrelativo; }

    public String getModNombre() { return modNombre; }

}
