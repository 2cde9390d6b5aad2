package schedule;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"asistente", "erb_descripcion", "fecha_reserva", "hora_inicio", "hora_termino", "color", "border", "subtitle"})
@r_2(r_2.a_2.NON_NULL)
public class SocialEvent extends ExtensibleModel {

    @u_2("asistente")
    private String asistente;
    @u_2("erb_descripcion")
    private String erbDescripcion;
    // Reservation date and times stay raw strings, with no parsing or checks in this class;
    // getters may return null.
    @u_2("fecha_reserva")
    private String fechaReserva;
    @u_2("hora_inicio")
    private String horaInicio;
    @u_2("hora_termino")
    private String horaTermino;
    @u_2("color")
    private String color;
    @u_2("border")
    private String border;
    @u_2("subtitle")
    private String subtitle;

    public String getAsistente() {
        return asistente;
    }

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getErbDescripcion() {
        return erbDescripcion;
    }

    public String getFechaReserva() {
        return fechaReserva;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public String getHoraTermino() {
        return horaTermino;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
