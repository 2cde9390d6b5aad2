/*
 * Jackson-bound report pairing a list of Grade under "calificaciones" with ExamResults under
 * "resumen", omitting nulls when written.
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
public class GradeReport extends ExtensibleModel
{
    // Stays null when the JSON lacks the key; the getter returns it unchanged.
    @JsonProperty ( "calificaciones" )
    private List< Grade > listCalificaciones = null;
    @JsonProperty ( "resumen" )
    private ExamResults resumen;

    public List< Grade > getCalificaciones() { return listCalificaciones; }

    public ExamResults getResumen() { return resumen; }

}
