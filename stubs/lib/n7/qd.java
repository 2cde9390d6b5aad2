// Stand-in: ML Kit's parcelled calendar-event value of a barcode (an obfuscated internal) that n7.ae carries;
// ML Kit is not on the class path. Nothing here builds one; n7.ae only writes it to a parcel.
package n7;

import android.os.Parcelable;

abstract class qd implements Parcelable {
}
