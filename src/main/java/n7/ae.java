package n7;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An immutable holder of fifteen values, written to a parcel under ids 1 to 15.
 */
public final class ae extends v6.a_2 {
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
        // start is passed back to b at the end, so every field write must stay between those two
        // calls. Ids and order must match what CREATOR reads.
        int start = v6.c_2.a(parcel);
        v6.c_2.n(parcel, 1, this.p);
        v6.c_2.t(parcel, 2, this.q, false);
        v6.c_2.t(parcel, 3, this.r, false);
        v6.c_2.g(parcel, 4, this.s, false);
        v6.c_2.w(parcel, 5, this.t, flags, false);
        v6.c_2.n(parcel, 6, this.u);
        v6.c_2.s(parcel, 7, this.v, flags, false);
        v6.c_2.s(parcel, 8, this.w, flags, false);
        v6.c_2.s(parcel, 9, this.x, flags, false);
        v6.c_2.s(parcel, 10, this.y, flags, false);
        v6.c_2.s(parcel, 11, this.z, flags, false);
        v6.c_2.s(parcel, 12, this.A, flags, false);
        v6.c_2.s(parcel, 13, this.B, flags, false);
        v6.c_2.s(parcel, 14, this.C, flags, false);
        v6.c_2.s(parcel, 15, this.D, flags, false);
        v6.c_2.b(parcel, start);
    }

    /**
     * Arguments are stored as given; the arrays s and t are not copied.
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
     * Returns the stored array itself, so changes made by a caller show through.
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
