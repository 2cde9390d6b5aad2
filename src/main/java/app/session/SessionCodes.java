package app.session;

import models.AcademicPeriod;
import models.CareerRecord;

/**
 * Códigos de la carrera y del periodo elegidos, tal como los guarda UserPrefs (texto; "" si
 * faltan). El orden de los getters es el del constructor.
 */
public class SessionCodes {

    private final String crrCodigo;
    private final String pcaCodigo;
    private final String alcAnoIngreso;
    private final String alcPeriodoIngreso;
    private final String anoConfiguracion;
    private final String periodoConfiguracion;

    public SessionCodes(String crrCodigo, String pcaCodigo, String alcAnoIngreso,
                        String alcPeriodoIngreso, String anoConfiguracion, String periodoConfiguracion) {
        this.crrCodigo = crrCodigo;
        this.pcaCodigo = pcaCodigo;
        this.alcAnoIngreso = alcAnoIngreso;
        this.alcPeriodoIngreso = alcPeriodoIngreso;
        this.anoConfiguracion = anoConfiguracion;
        this.periodoConfiguracion = periodoConfiguracion;
    }

    public String getCrrCodigo() {
        return crrCodigo;
    }

    public String getPcaCodigo() {
        return pcaCodigo;
    }

    public String getAlcAnoIngreso() {
        return alcAnoIngreso;
    }

    public String getAlcPeriodoIngreso() {
        return alcPeriodoIngreso;
    }

    public String getAnoConfiguracion() {
        return anoConfiguracion;
    }

    public String getPeriodoConfiguracion() {
        return periodoConfiguracion;
    }

    /** True si la carrera (código y plan) es la guardada. */
    public boolean matchesCareer(CareerRecord career) {
        return String.valueOf(career.getCrrCodigo()).equals(crrCodigo)
                && String.valueOf(career.getPcaCodigo()).equals(pcaCodigo);
    }

    /** True si el año y periodo son los de la configuración guardada. */
    public boolean matchesPeriod(AcademicPeriod period) {
        return String.valueOf(period.getAno()).equals(anoConfiguracion)
                && String.valueOf(period.getPeriodo()).equals(periodoConfiguracion);
    }
}
