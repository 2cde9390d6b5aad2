/*
 * An immutable display row used for both grades and their sub-grades. ModularGradesFragment builds
 * one per Grade and per SubGrade, and GradeRowAdapter reads the three strings back.
 */
package app.grades2;

/**
 * One row of the grades list: the name, the weight label and the grade, already formatted for
 * display.
 */
public class GradeRow {

    private final String nombre;
    private final String factor;
    private final String nota;

    public GradeRow(String nombre, String factor, String nota) {
        this.nombre = nombre;
        this.factor = factor;
        this.nota = nota;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFactor() {
        return factor;
    }

    public String getNota() {
        return nota;
    }
}
