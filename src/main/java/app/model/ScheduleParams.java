/*
 * Maps three integer values from the "biblioteca", "salud" and "finanzas" keys. They are primitive
 * ints, so a key missing from the JSON leaves its value at 0 rather than null.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

@JsonPropertyOrder({
        "biblioteca",
        "salud",
        "finanzas",
})
public class ScheduleParams extends ExtensibleModel {
    @JsonProperty("biblioteca")
    private int biblioteca;
    @JsonProperty("salud")
    private int salud;
    @JsonProperty("finanzas")
    private int finanzas;

    public ScheduleParams(){

    }

    public int getBiblioteca() {
        return biblioteca;
    }

    public int getFinanzas() {
        return finanzas;
    }

    public int getSalud() {
        return salud;
    }
}
