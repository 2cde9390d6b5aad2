// Stand-in: play-services-location's LocationRequestUpdateData (internal zzdf, whose constructor is
// package-private), built by app.parcel.ResponseCreator. It holds the seven values read.
package app.parcel;

import android.app.PendingIntent;
import android.os.IBinder;

public final class Response {
    final int version;
    final ResponseHeader header;
    final IBinder firstBinder;
    final IBinder secondBinder;
    final PendingIntent pendingIntent;
    final IBinder thirdBinder;
    final String text;

    Response(int version, ResponseHeader header, IBinder firstBinder, IBinder secondBinder,
            PendingIntent pendingIntent, IBinder thirdBinder, String text) {
        this.version = version;
        this.header = header;
        this.firstBinder = firstBinder;
        this.secondBinder = secondBinder;
        this.pendingIntent = pendingIntent;
        this.thirdBinder = thirdBinder;
        this.text = text;
    }
}
