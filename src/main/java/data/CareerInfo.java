/*
 * Immutable values for the profile, set once in the constructor and read through getters.
 */
package data;

/**
 * The stored career of the logged-in student, as the profile shows it.
 */
public class CareerInfo {
    private final String career;
    private final String entryYear;
    private final String year;
    private final String period;
    private final String status;

    /**
     * All five are strings, so argument order is not checked by the compiler.
     */
    public CareerInfo(String career, String entryYear, String year, String period, String status) {
        this.career = career;
        this.entryYear = entryYear;
        this.year = year;
        this.period = period;
        this.status = status;
    }

    public String getCareer() {
        return career;
    }

    /** The configured year and period, written "year - period" as the configuration dialog lists them. */
    public String getPeriod() {
        // Joined with " - ": year Y and period "2" give "Y - 2", and a null part prints as "null".
        return year + " - " + period;
    }

    public String getStatus() {
        return status;
    }
}
