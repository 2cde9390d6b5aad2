package app.model2;

import java.util.List;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * JSON model for one grade, marked to include only non-null fields. The sub-grade list stays null
 * unless "subcal" is set.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "nombre",
        "factor",
        "nota",
        "subcal"
} )
public class Grade extends ExtensibleModel
{
    @JsonField ( "nombre" )
    private String nombre;
    @JsonField ( "factor" )
    private int factor;
    @JsonField ( "nota" )
    private String nota;
    @JsonField ( "subcal" )
    private List< SubGrade > listSubCalificaciones = null;

    // The label is the factor followed by a percent sign. For example, 30 gives "30%".
    public String getFactorLabel() { return "" + factor + "%"; }

    public List< SubGrade > getSubCalificaciones() { return listSubCalificaciones; }

    public String getNombre() { return nombre; }

    public String getNota() { return nota; }
}
