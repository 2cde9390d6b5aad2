/*
 * Parcelable value object with fifteen final fields. writeToParcel writes them through
 * SafeParcelWriter under ids 1 to 15, and CREATOR rebuilds the object from that data. The
 * constructor takes the fields in the same order as the ids, and four accessors expose p, q, t and
 * u.
 */
package n7;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ae extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ae> CREATOR = new be();
    private final int p;
    private final String q;
    private final String r;

    private final byte[] s;

    private final Point[] t;

    private final int u;

    private final td v;

    private final wd w;

    private final xd x;

    private final zd y;

    private final yd z;

    private final ud A;

    private final qd B;

    private final rd C;

    private final sd D;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is passed back to finishObjectHeader at the end, so every field write must stay between those two
        // calls. Ids and order must match what CREATOR reads.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The int fields p and u are always written, even when they are 0.
        SafeParcelWriter.writeInt(parcel, 1, this.p);
        // Passing false as the last argument means a null string, array or parcelable is skipped
        // entirely rather than written as an empty entry under its id.
        SafeParcelWriter.writeString(parcel, 2, this.q, false);
        SafeParcelWriter.writeString(parcel, 3, this.r, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.s, false);
        // Each Point in t is written as a typed element using the caller's flags.
        SafeParcelWriter.writeTypedArray(parcel, 5, this.t, flags, false);
        SafeParcelWriter.writeInt(parcel, 6, this.u);
        SafeParcelWriter.writeParcelable(parcel, 7, this.v, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.w, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.x, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 10, this.y, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 11, this.z, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.A, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 13, this.B, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 14, this.C, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 15, this.D, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    /**
     * Stores every argument as given, arrays included, with no null checks or copies.
     */
    public ae(
            int p, String q, String r, byte[] s, Point[] t, int u, td v,
            wd w, xd x, zd y, yd z, ud A, qd B,
            rd C, sd D) {
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
        this.D = D;
    }

    /**
     * Returns the stored array itself, so a caller that changes it also changes this object.
     */
    public final Point[] A0() {
        return this.t;
    }

    public final int x0() {
        return this.p;
    }

    public final int y0() {
        return this.u;
    }

    public final String z0() {
        return this.q;
    }
}
