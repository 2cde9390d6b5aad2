/*
 * Jackson-bound grade entry with a name, a weight percentage, a grade string and an optional list
 * of SubGrade; null fields are omitted on output.
 */
package app.model2;

import java.util.List;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "nombre",
        "factor",
        "nota",
        "subcal"
} )
public class Grade extends ExtensibleModel
{
    @JsonProperty ( "nombre" )
    private String nombre;
    // A primitive int, so a missing "factor" key leaves it at 0.
    @JsonProperty ( "factor" )
    private int factor;
    @JsonProperty ( "nota" )
    private String nota;
    @JsonProperty ( "subcal" )
    private List< SubGrade > listSubCalificaciones = null;

    // Example: factor 25 gives "25%", and a missing factor gives "0%".
    public String getFactorLabel() { return "" + factor + "%"; }

    public List< SubGrade > getSubCalificaciones() { return listSubCalificaciones; }

    public String getNombre() { return nombre; }

    public String getNota() { return nota; }
}
