/*
 * Jackson data model that maps a JSON object of integer fields onto this class, one int per key,
 * for both binding and writing. Keys absent from the input leave their field at 0. The ubb_ keys
 * and app are public fields that also have getters; the other keys are private fields that are
 * read only through getters.
 */
package model;

import api.ExtensibleModel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The listed keys are written in this order, with app last. sed_castilla and sed_fmay are not
 * listed, so Jackson writes them after these.
 */
@JsonPropertyOrder({
        "ubb_notas",
        "ubb_horario",
        "ubb_salud",
        "ubb_finanzas",
        "ubb_biblioteca",
        "ubb_convenios",
        "ubb_agenda",
        "ubb_calendario",
        "ubb_asistencia_estudiantes",
        "ubb_divoc",
        "ubb_configuracion",
        "lim_concepcion",
        "lim_castilla",
        "lim_fmay",
        "lim_la",
        "cmp_conce",
        "cmp_chillan",
        "cmp_la",
        "smp_concepcion",
        "smp_castilla",
        "smp_fmay",
        "smp_la",
        "cat_vigilancia",
        "cat_mantencion",
        "cat_prevencion",
        "app"
})
public class ModuleAccess extends ExtensibleModel {

    // Declared first but placed last in the output by the order list above.
    @JsonProperty("app")
    public int app;
    @JsonProperty("ubb_notas")
    public int ubbNotas;
    @JsonProperty("ubb_horario")
    public int ubbHorario;
    @JsonProperty("ubb_salud")
    public int ubbSalud;
    @JsonProperty("ubb_finanzas")
    public int ubbFinanzas;
    @JsonProperty("ubb_biblioteca")
    public int ubbBiblioteca;
    @JsonProperty("ubb_convenios")
    public int ubbConvenios;
    @JsonProperty("ubb_agenda")
    public int ubbAgenda;
    @JsonProperty("ubb_calendario")
    public int ubbCalendario;
    @JsonProperty("ubb_asistencia_estudiantes")
    public int ubbAsistenciaEstudiantes;
    @JsonProperty("ubb_divoc")
    public int ubbDivoc;
    @JsonProperty("ubb_configuracion")
    public int ubbConfiguracion;
    // Bound from JSON and written back through the annotation even though private; no getter here
    // reads them.
    @JsonProperty("sed_castilla")
    private int sedCastilla;
    @JsonProperty("sed_fmay")
    private int sedFmay;

    // Private, so outside code reads these only through the getters below.
    @JsonProperty("lim_concepcion")
    private int limConcepcion;
    @JsonProperty("lim_castilla")
    private int limCastilla;
    @JsonProperty("lim_fmay")
    private int limFmay;
    @JsonProperty("lim_la")
    private int limLa;

    @JsonProperty("cmp_conce")
    private int cmpConce;
    @JsonProperty("cmp_chillan")
    private int cmpChillan;
    @JsonProperty("cmp_la")
    private int cmpLa;

    @JsonProperty("smp_concepcion")
    private int smpConcepcion;
    @JsonProperty("smp_castilla")
    private int smpCastilla;
    @JsonProperty("smp_fmay")
    private int smpFmay;
    @JsonProperty("smp_la")
    private int smpLa;

    @JsonProperty("cat_vigilancia")
    private int catVigilancia;
    @JsonProperty("cat_mantencion")
    private int catMantencion;
    @JsonProperty("cat_prevencion")
    private int catPrevencion;


    // Each getter returns the stored int as bound, with no check or translation.
    public int getApp() {
        return app;
    }

    public int getCatMantencion() {
        return catMantencion;
    }

    public int getCatPrevencion() {
        return catPrevencion;
    }

    public int getCatVigilancia() {
        return catVigilancia;
    }

    public int getCmpChillan() {
        return cmpChillan;
    }

    public int getCmpConce() {
        return cmpConce;
    }

    public int getCmpLa() {
        return cmpLa;
    }

    public int getLimCastilla() {
        return limCastilla;
    }

    public int getLimConcepcion() {
        return limConcepcion;
    }

    public int getLimFmay() {
        return limFmay;
    }

    public int getLimLa() {
        return limLa;
    }

    public int getSmpCastilla() {
        return smpCastilla;
    }

    public int getSmpConcepcion() {
        return smpConcepcion;
    }

    public int getSmpFmay() {
        return smpFmay;
    }

    public int getSmpLa() {
        return smpLa;
    }

    public int getUbbAgenda() {
        return ubbAgenda;
    }

    public int getUbbAsistenciaEstudiantes() {
        return ubbAsistenciaEstudiantes;
    }

    public int getUbbBiblioteca() {
        return ubbBiblioteca;
    }

    public int getUbbCalendario() {
        return ubbCalendario;
    }

    public int getUbbConfiguracion() {
        return ubbConfiguracion;
    }

    public int getUbbConvenios() {
        return ubbConvenios;
    }

    public int getUbbDivoc() {
        return ubbDivoc;
    }

    public int getUbbFinanzas() {
        return ubbFinanzas;
    }

    public int getUbbHorario() {
        return ubbHorario;
    }

    public int getUbbNotas() {
        return ubbNotas;
    }

    public int getUbbSalud() {
        return ubbSalud;
    }


}
