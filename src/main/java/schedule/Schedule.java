package schedule;

import java.util.List;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"horario", "salud", "social", "biblioteca", "time"})
@r_2(r_2.a_2.NON_NULL)
public class Schedule extends ExtensibleModel {

    // Every nested part starts as null and the getters return it unchanged, so callers must check
    // each one.
    @u_2("horario")
    private ScheduleWrapper horarioValida = null;
    @u_2("salud")
    private List<HealthAppointment> listSalud = null;
    @u_2("social")
    private List<SocialEvent> listSocial = null;
    @u_2("biblioteca")
    private List<LibraryItem> listBiblioteca = null;
    @u_2("time")
    private String time;

    public ScheduleWrapper getHorarioValida() {
        return horarioValida;
    }

    public List<LibraryItem> getListBiblioteca() {
        return listBiblioteca;
    }

    public List<HealthAppointment> getListSalud() {
        return listSalud;
    }

    public List<SocialEvent> getListSocial() {
        return listSocial;
    }

    public String getTime() {
        return time;
    }

}
