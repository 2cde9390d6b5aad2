// Stand-in: ML Kit common's MlKitThreadPool (com.google.mlkit.common.sdkinternal), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). Nothing is called on it.
package fa;

public class j_2 {
    public j_2() {
    }
}
