// Stand-in: ML Kit's barcode source record (an internal of the barcode scanner), read by
// app.barcode.BarcodeAdapter; ML Kit is not on the class path (the app decodes QR codes with ZXing).
// Only the getters the adapter calls.
package vision;

import android.graphics.Point;

public class BarcodeInfo {
    private final int format;
    private final String displayValue;
    private final int valueType;
    private final Point[] cornerPoints;

    public BarcodeInfo(int format, String displayValue, int valueType, Point[] cornerPoints) {
        this.format = format;
        this.displayValue = displayValue;
        this.valueType = valueType;
        this.cornerPoints = cornerPoints;
    }

    public int getFormat() {
        return format;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getValueType() {
        return valueType;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
