/*
 * Read-only holder that Jackson fills with five exam grade strings, bound to the JSON keys listed
 * in @JsonPropertyOrder; null fields are omitted on output.
 */
package app.model2;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "examen",
        "examen_rep",
        "correccion",
        "parcial",
        "final"
} )
public class ExamResults extends ExtensibleModel
{
    @JsonProperty ( "examen" )
    private String examen;
    @JsonProperty ( "examen_rep" )
    private String examenRep;
    @JsonProperty ( "correccion" )
    private String correccion;
    @JsonProperty ( "parcial" )
    private String parcial;
    // The key "final" is a Java keyword, so the field is named notaFinal and bound through
    // @JsonProperty.
    @JsonProperty ( "final" )
    private String notaFinal;

    // Values stay as strings exactly as received, with no numeric parsing.
    public String getCorreccion() { return correccion; }

    public String getExamen() { return examen; }

    public String getExamenRep() { return examenRep; }

    public String getNotaFinal() { return notaFinal; }

    public String getParcial() { return parcial; }
}
