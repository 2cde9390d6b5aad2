package app.model2;

import java.util.List;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * Uses the same JSON keys as GradeReport, but "resumen" maps to ExamSummary, which has only three
 * grades.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "calificaciones",
        "resumen"
} )
public class ExamGradeReport extends ExtensibleModel
{
    @JsonField ( "calificaciones" )
    private List< Grade > listCalificaciones = null;
    @JsonField ( "resumen" )
    private ExamSummary resumen;

    public List< Grade > getCalificaciones() { return listCalificaciones; }

    public ExamSummary getResumen() { return resumen; }
}
