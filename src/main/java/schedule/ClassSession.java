package schedule;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"agn_nombre", "sala", "tipo", "profesor", "abreviacion", "inicio", "termino", "fecha", "color", "border"})
@r_2(r_2.a_2.NON_NULL)
public class ClassSession extends ExtensibleModel {

    @u_2("agn_nombre")
    private String agnNombre;
    @u_2("sala")
    private String sala;
    @u_2("tipo")
    private String tipo;
    @u_2("profesor")
    private String profesor;
    @u_2("abreviacion")
    private String abreviacion;
    // Start, end and date are held as raw strings; nothing in this class parses or checks their
    // format, so any ordering needs parsing elsewhere.
    @u_2("inicio")
    private String inicio;
    @u_2("termino")
    private String termino;
    @u_2("fecha")
    private String fecha;
    @u_2("color")
    private String color;
    @u_2("border")
    private String border;

    public String getAbreviacion() {
        return abreviacion;
    }

    public String getAgnNombre() {
        return agnNombre;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getFecha() {
        return fecha;
    }

    public String getInicio() {
        return inicio;
    }

    public String getSala() {
        return sala;
    }

    public String getTermino() {
        return termino;
    }

    public String getTipo() {
        return tipo;
    }
}
