/*
 * Read-only Jackson-bound summary of three grade strings, used as the "resumen" of
 * ExamGradeReport, with nulls omitted on output.
 */
package app.model2;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "examen",
        "parcial",
        "final"
} )
public class ExamSummary extends ExtensibleModel
{
    @JsonProperty ( "examen" )
    private String examen;
    @JsonProperty ( "parcial" )
    private String parcial;
    // "final" cannot be a Java field name, hence notaFinal bound by @JsonProperty.
    @JsonProperty ( "final" )
    private String notaFinal;

    public String getExamen() { return examen; }

    public String getNotaFinal() { return notaFinal; }

    public String getParcial() { return parcial; }
}
