/*
 * Holds one measurement instance in a public final field that is set once at construction.
 */
package app.util3;

import com.google.android.gms.measurement.internal.d5_2;

public final class MeasurementWrapper {
    public final d5_2 measurement;

    public MeasurementWrapper(d5_2 measurement) {
        this.measurement = measurement;
    }
}
