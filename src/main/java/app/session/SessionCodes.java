/*
 * An immutable bundle of the six codes that the academic requests put in their URLs, in the same
 * order that SubjectsApi.fetchSubjects and Repository.getSchedule take them. Nothing changes after
 * construction. The two match methods compare a server record against the stored career or the
 * configured period.
 */
package app.session;

import models.AcademicPeriod;
import models.CareerMultiPeriodRecord;

/**
 * The stored career and configured period codes that the academic requests send, in the order
 * UserPrefs reads them. A missing value is an empty string.
 */
public class SessionCodes {
    private final String crrCodigo;
    private final String pcaCodigo;
    private final String alcAnoIngreso;
    private final String alcPeriodoIngreso;
    private final String anoConfiguracion;
    private final String periodoConfiguracion;

    /**
     * Argument order is the URL segment order, and all six are strings, so swapping two still
     * compiles but sends the wrong codes.
     */
    public SessionCodes(String crrCodigo, String pcaCodigo, String alcAnoIngreso, String alcPeriodoIngreso,
                        String anoConfiguracion, String periodoConfiguracion) {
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

    /** True when the career and plan are the stored ones. */
    public boolean matchesCareer(CareerMultiPeriodRecord career) {
        // Both codes go through String.valueOf, so a record code 29 matches a stored "29"; one
        // differing code is enough to return false.
        return String.valueOf(career.getCrrCodigo()).equals(crrCodigo)
                && String.valueOf(career.getPcaCodigo()).equals(pcaCodigo);
    }

    /** True when the year and period are the configured ones. */
    public boolean matchesPeriod(AcademicPeriod period) {
        // The same rule holds for the period: year and period must both equal the configured text,
        // e.g. period 2 matches only "2".
        return String.valueOf(period.getAno()).equals(anoConfiguracion)
                && String.valueOf(period.getPeriodo()).equals(periodoConfiguracion);
    }
}
