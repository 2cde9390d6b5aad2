// Stand-in: ML Kit common's CustomRemoteModel (com.google.mlkit.common.model), as di.factories builds it; ML Kit is not on the class path (the app
// decodes QR codes with ZXing). Used only as a registration key.
package ea;

public class a_2 {
}
