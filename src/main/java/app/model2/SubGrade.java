package app.model2;

import api.ExtensibleModel;
import v4.JsonClass;
import v4.JsonField;
import v4.JsonPropertyOrder;

@JsonClass ( JsonClass.Include.NON_NULL )
@JsonPropertyOrder ( {
        "nombre",
        "factor",
        "nota"
} )
public class SubGrade extends ExtensibleModel
{
    @JsonField ( "nombre" )
    private String nombre;
    @JsonField ( "factor" )
    private int factor;
    @JsonField ( "nota" )
    private String nota;

    // Labels carry an arrow prefix, unlike Grade. For example, factor 20 gives "-> 20%".
    public String getFactorLabel() { return "-> " + factor + "%"; }

    public String getNombreLabel() { return "-> " + nombre; }

    public String getNota() { return nota; }
}
