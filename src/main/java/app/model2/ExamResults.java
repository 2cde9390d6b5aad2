package app.model2;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * All grades are kept as strings, so the values pass through without numeric parsing.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "examen",
        "examen_rep",
        "correccion",
        "parcial",
        "final"
} )
public class ExamResults extends ExtensibleModel
{
    @JsonField ( "examen" )
    private String examen;
    @JsonField ( "examen_rep" )
    private String examenRep;
    @JsonField ( "correccion" )
    private String correccion;
    @JsonField ( "parcial" )
    private String parcial;
    // The JSON key "final" is a Java keyword, so the field is named notaFinal.
    @JsonField ( "final" )
    private String notaFinal;

    public String getCorreccion() { return correccion; }

    public String getExamen() { return examen; }

    public String getExamenRep() { return examenRep; }

    public String getNotaFinal() { return notaFinal; }

    public String getParcial() { return parcial; }
}
