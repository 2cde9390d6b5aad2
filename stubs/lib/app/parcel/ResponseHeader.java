// Stand-in: the request record of play-services-location's LocationRequestUpdateData (internal
// zzdd, not constructible outside its package), read by app.parcel.ResponseCreator. Its fields are
// not kept: SafeParcelReader.createParcelable moves past the record whatever the creator reads.
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseHeader implements Parcelable {
    public static final Creator<ResponseHeader> CREATOR = new Creator<ResponseHeader>() {
        @Override
        public ResponseHeader createFromParcel(Parcel in) {
            return new ResponseHeader();
        }

        @Override
        public ResponseHeader[] newArray(int size) {
            return new ResponseHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the real Play services record writes its fields into the parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
