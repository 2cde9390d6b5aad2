// Stand-in: ML Kit common's Cleaner (com.google.mlkit.common.sdkinternal), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). Only its factory is called.
package fa;

public class a_2 {
    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }
}
