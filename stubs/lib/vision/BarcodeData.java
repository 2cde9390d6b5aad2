// Stand-in: ML Kit's parcelled barcode record (an obfuscated internal of the barcode scanner), read by
// app.barcode.AltBarcodeAdapter; ML Kit is not on the class path (the app decodes QR codes with
// ZXing). Only the fields the adapter reads.
package vision;

import android.graphics.Point;

public class BarcodeData {
    public int format;
    public String displayValue;
    public int valueType;
    public Point[] cornerPoints;
}
