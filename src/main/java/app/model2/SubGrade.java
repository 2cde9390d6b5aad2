/*
 * Jackson-bound sub-grade with a name, a weight percentage and a grade string, whose getters add a
 * "-> " prefix for display.
 */
package app.model2;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "nombre",
        "factor",
        "nota"
} )
public class SubGrade extends ExtensibleModel
{
    @JsonProperty ( "nombre" )
    private String nombre;
    @JsonProperty ( "factor" )
    private int factor;
    @JsonProperty ( "nota" )
    private String nota;

    // Example: factor 40 gives "-> 40%"; a missing factor gives "-> 0%".
    public String getFactorLabel() { return "-> " + factor + "%"; }

    // String concatenation turns a null nombre into "-> null".
    public String getNombreLabel() { return "-> " + nombre; }

    public String getNota() { return nota; }
}
