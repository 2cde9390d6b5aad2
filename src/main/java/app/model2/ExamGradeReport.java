/*
 * Jackson-bound report pairing a list of Grade under "calificaciones" with an ExamSummary under
 * "resumen". Null fields are left out when written, and properties are written in that order.
 */
package app.model2;

import java.util.List;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude ( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder ( {
        "calificaciones",
        "resumen"
} )
public class ExamGradeReport extends ExtensibleModel
{
    // Stays null when the JSON lacks the key, and getCalificaciones returns it as is.
    @JsonProperty ( "calificaciones" )
    private List< Grade > listCalificaciones = null;
    @JsonProperty ( "resumen" )
    private ExamSummary resumen;

    public List< Grade > getCalificaciones() { return listCalificaciones; }

    public ExamSummary getResumen() { return resumen; }
}
