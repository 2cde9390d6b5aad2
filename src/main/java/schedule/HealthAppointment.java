package schedule;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"especialista", "especialidad", "fecha_reserva", "hora_inicio", "hora_termino", "estado", "abreviacion", "color", "border"})
@r_2(r_2.a_2.NON_NULL)
public class HealthAppointment extends ExtensibleModel {

    @u_2("especialista")
    private String especialista;
    @u_2("especialidad")
    private String especialidad;
    // Reservation date, times and estado are plain strings; this class never parses or validates
    // them, and getters may return null.
    @u_2("fecha_reserva")
    private String fechaReserva;
    @u_2("hora_inicio")
    private String horaInicio;
    @u_2("hora_termino")
    private String horaTermino;
    @u_2("estado")
    private String estado;
    @u_2("abreviacion")
    private String abreviacion;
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

    public String getEspecialidad() {
        return especialidad;
    }

    public String getEspecialista() {
        return especialista;
    }

    public String getEstado() {
        return estado;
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
}
