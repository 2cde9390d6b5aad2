package app.model2;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

/**
 * A reduced summary with only the exam, partial and final grades.
 */
@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "examen",
        "parcial",
        "final"
} )
public class ExamSummary extends ExtensibleModel
{
    @JsonField ( "examen" )
    private String examen;
    @JsonField ( "parcial" )
    private String parcial;
    // The key "final" is a Java keyword, hence the field name notaFinal.
    @JsonField ( "final" )
    private String notaFinal;

    public String getExamen() { return examen; }

    public String getNotaFinal() { return notaFinal; }

    public String getParcial() { return parcial; }
}
