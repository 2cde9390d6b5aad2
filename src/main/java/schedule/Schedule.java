/*
 * Top-level schedule parsed from JSON. horario is an object mapped to ScheduleWrapper, while
 * salud, social and biblioteca are arrays mapped to lists of HealthAppointment, SocialEvent and
 * LibraryItem; time is a plain string.
 */
package schedule;

import java.util.List;

import api.ExtensibleModel;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"horario", "salud", "social", "biblioteca", "time"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Schedule extends ExtensibleModel {

    // Each of these starts as null and keeps that value when its key is absent, so callers must
    // check a getter's result for null before use.
    @JsonProperty("horario")
    private ScheduleWrapper horarioValida = null;
    @JsonProperty("salud")
    private List<HealthAppointment> listSalud = null;
    @JsonProperty("social")
    private List<SocialEvent> listSocial = null;
    @JsonProperty("biblioteca")
    private List<LibraryItem> listBiblioteca = null;
    @JsonProperty("time")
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
