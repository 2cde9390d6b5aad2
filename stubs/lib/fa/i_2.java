// Stand-in: ML Kit common's MlKitContext (com.google.mlkit.common.sdkinternal), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). Used only as a component key.
package fa;

public class i_2 {
}
