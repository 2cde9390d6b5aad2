/*
 * Reads a Response from a Parcel in the SafeParcel format. It reads the object header to find the
 * end position, then reads field headers in a loop and stores each known field by its id. Fields
 * absent from the parcel keep null or zero. After the loop it checks that reading stopped at the
 * end, then builds the Response.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      ResponseHeader header = null;
      String text = null;
      PendingIntent pendingIntent = null;
      IBinder thirdBinder = null;
      IBinder secondBinder = null;
      IBinder firstBinder = null;
      int version = 0;

      while(parcel.dataPosition() < end) {
         int tag = SafeParcelReader.readHeader(parcel);
         // Ids 1 to 6 and 8 map to fields; 7 and unknown ids are skipped, so their data is
         // consumed without being kept.
         switch(SafeParcelReader.getFieldId(tag)) {
         case 1:
            version = SafeParcelReader.readInt(parcel, tag);
            break;
         case 2:
            header = SafeParcelReader.createParcelable(parcel, tag, ResponseHeader.CREATOR);
            break;
         case 3:
            firstBinder = SafeParcelReader.readIBinder(parcel, tag);
            break;
         case 4:
            pendingIntent = SafeParcelReader.createParcelable(parcel, tag, PendingIntent.CREATOR);
            break;
         case 5:
            secondBinder = SafeParcelReader.readIBinder(parcel, tag);
            break;
         case 6:
            thirdBinder = SafeParcelReader.readIBinder(parcel, tag);
            break;
         case 7:
         default:
            SafeParcelReader.skipUnknownField(parcel, tag);
            break;
         // Last case, so no break is needed.
         case 8:
            text = SafeParcelReader.createString(parcel, tag);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Constructor order differs from id order: binders 3 and 5 come before the pending intent
      // from 4, then binder 6 and the text from 8.
      return new Response(version, header, firstBinder, secondBinder, pendingIntent, thirdBinder, text);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Response[size];
   }
}
