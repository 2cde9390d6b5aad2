/*
 * Holds four strings fixed at construction and returns three of them through getters. Nothing
 * checks or changes them, so a null passed in comes back out unchanged.
 */
package data;

/**
 * The stored identity of the logged-in student.
 */
public class UserData {
    private final String rut;
    private final String name;
    private final String entryYear;
    private final String entryPeriod;

    public UserData(String rut, String name, String entryYear, String entryPeriod) {
        this.rut = rut;
        this.name = name;
        this.entryYear = entryYear;
        this.entryPeriod = entryPeriod;
    }

    /**
     * Returns the rut field under this name, so callers asking for the user id get the rut.
     */
    public String getUserId() {
        return rut;
    }

    public String getName() {
        return name;
    }

    public String getEntryYear() {
        return entryYear;
    }
}
