/*
 * One enrolled subject as Jackson reads it from the subject list: code, name, section number and
 * the modular flag.
 */
package app.subjects;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import api.ExtensibleModel;

/**
 * A subject the student is enrolled in, with its section. Modular subjects keep their grades per
 * module.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "agn_codigo",
        "agn_nombre",
        "sec_numero",
        "modular"
})
public class Subject extends ExtensibleModel {

    // The number and flag fields are primitives, so a missing key leaves 0 or false, and NON_NULL
    // never drops them when the object is written.
    @JsonProperty("agn_codigo")
    private int agnCodigo;
    @JsonProperty("agn_nombre")
    private String nombre;
    @JsonProperty("sec_numero")
    private int secNumero;
    @JsonProperty("modular")
    private boolean modular;

    // No-argument constructor that Jackson uses to create the object before filling its fields.
    public Subject() {

    }

    public int getAgnCodigo() {
        return agnCodigo;
    }

    public String getNombre() {
        return nombre;
    }

    public int getSecNumero() {
        return secNumero;
    }

    public boolean isModular() {
        return modular;
    }
}
