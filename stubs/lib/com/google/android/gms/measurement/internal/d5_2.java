// Stand-in: the measurement service object of play-services-measurement-impl (minified internal
// class), which app.util3.MeasurementWrapper holds; that artifact is not served. It has no members.
package com.google.android.gms.measurement.internal;

public final class d5_2 {
}
