/*
 * Inherits every mapped field and JSON key from HealthAppointment, so SaludReservasApi can parse
 * the same records into Reserva and gain getHorario.
 */
package medical;

import schedule.HealthAppointment;

/**
 * A health-service reservation of the student: the same record (and keys) as the agenda's
 * HealthAppointment, with start and end shown on one line.
 */
public class Reserva extends HealthAppointment {

    // Start and end on one line, for example "09:00 - 09:30".
    public String getHorario() {
        return getHoraInicio() + " - " + getHoraTermino();
    }
}
