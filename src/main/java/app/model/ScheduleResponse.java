/*
 * Top-level schedule response pairing a ScheduleParams object with the list of events. eventos
 * stays null when the JSON has no "eventos" key, so callers of getEventos must handle null.
 */
package app.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonPropertyOrder({
        "params",
        "eventos"
})
public class ScheduleResponse extends ExtensibleModel {
    @JsonProperty("params")
    private ScheduleParams params;

    @JsonProperty("eventos")
    private List<ScheduleEvent> eventos = null;

    public ScheduleResponse(){

    }

    public List<ScheduleEvent> getEventos() {
        return eventos;
    }

    public ScheduleParams getParams() {
        return params;
    }
}
