package schedule;

import java.util.List;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"nombre_busqueda", "devolucion_prestamo", "nombres", "abreviacion", "hora_inicio", "hora_termino", "color", "border"})
@r_2(r_2.a_2.NON_NULL)
public class LibraryItem extends ExtensibleModel {

    @u_2("nombre_busqueda")
    private String nombreBusqueda;
    @u_2("devolucion_prestamo")
    private String devolucionPrestamo;
    @u_2("nombres")
    private List<String> nombres = null;
    @u_2("abreviacion")
    private String abreviacion;
    @u_2("hora_inicio")
    private String horaInicio;
    @u_2("hora_termino")
    private String horaTermino;
    @u_2("color")
    private String color;
    @u_2("border")
    private String border;

    public String getAbreviacion() {
        return abreviacion;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getDevolucionPrestamo() {
        return devolucionPrestamo;
    }

    public List<String> getNombres() {
        return nombres;
    }
}
