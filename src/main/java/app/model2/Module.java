package app.model2;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * Module record. The int fields default to 0 when their keys are not set, so 0 cannot be told
 * apart from a missing value.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "mod_correlativo",
        "mod_nombre",
        "mod_numero",
        "ddo_correlativo"
} )
public class Module extends ExtensibleModel
{
    @JsonField ( "mod_correlativo" )   
    private int modCorrelativo;
    @JsonField ( "mod_nombre" )    
    private String modNombre;
    @JsonField ( "mod_numero" )    
    private int modNumero;
    @JsonField ( "ddo_correlativo" )   
    private int ddoCorrelativo;

    public int getDdoCorrelativo() { return ddoCorrelativo; }

    public int getModCorrelativo() { return modCorrelativo; }

    public String getModNombre() { return modNombre; }

}
