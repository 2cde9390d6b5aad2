/*
 * One weekly timetable block built by Jackson. All fields are text, and getHorario joins the start
 * and end times for ScheduleSubjectAdapter.
 */
package schedulemodels;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * One weekly block of a subject's timetable.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dia",
        "inicio",
        "termino",
        "sala",
        "tipo"
})
public class ScheduleSubject extends ExtensibleModel {

    @JsonProperty("dia")
    private String dia;
    @JsonProperty("inicio")
    private String inicio;
    @JsonProperty("termino")
    private String termino;
    @JsonProperty("sala")
    private String sala;
    @JsonProperty("tipo")
    private String tipo;

    // Jackson uses this no-argument constructor to create the object before it fills the fields.
    public ScheduleSubject() {

    }

    public String getDia() {
        return dia;
    }

    // For example "08:10 - 09:30".
    public String getHorario() {
        // A missing value shows as the text null, for example "08:10 - null", because string
        // concatenation does not fail on null.
        return inicio + " - " + termino;
    }

    public String getSala() {
        return sala;
    }

    public String getTipo() {
        return tipo;
    }
}
