// Stand-in: ML Kit common's CloseGuard.Factory (com.google.mlkit.common.sdkinternal), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). It keeps the cleaner.
package fa;

public class b_2 {
    final a_2 cleaner;

    public b_2(a_2 cleaner) {
        this.cleaner = cleaner;
    }
}
