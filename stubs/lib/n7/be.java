// Stand-in: the Parcelable.Creator of ML Kit's barcode record n7.ae (an obfuscated internal); ML Kit
// is not on the class path. It reads the plain fields n7.ae writes (ids 1 to 6); the typed value
// records (ids 7 to 15) are not modelled here and read back as null.
package n7;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

final class be implements Parcelable.Creator<ae> {
    @Override
    public ae createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int format = 0;
        String displayValue = null;
        String rawValue = null;
        byte[] rawBytes = null;
        Point[] cornerPoints = null;
        int valueType = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    format = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    displayValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    rawValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    rawBytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    cornerPoints = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 6:
                    valueType = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ae(format, displayValue, rawValue, rawBytes, cornerPoints, valueType,
                null, null, null, null, null, null, null, null, null);
    }

    @Override
    public ae[] newArray(int size) {
        return new ae[size];
    }
}
