package app.model2;

import java.util.List;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * Holds a grade list and an ExamResults summary. The list stays null unless "calificaciones" is
 * set.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "calificaciones",
        "resumen"
} )
public class GradeReport extends ExtensibleModel
{
    @JsonField ( "calificaciones" )
    private List< Grade > listCalificaciones = null;
    @JsonField ( "resumen" )
    private ExamResults resumen;

    public List< Grade > getCalificaciones() { return listCalificaciones; }

    public ExamResults getResumen() { return resumen; }

}
