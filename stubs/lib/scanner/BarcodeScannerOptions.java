// Stand-in: ML Kit's BarcodeScannerOptions, whose class app.barcode.BarcodeRegistrar asks its
// component container for; ML Kit is not on the class path (the app decodes QR codes with ZXing).
package scanner;

/**
 * Empty, whereas ML Kit's options carry the chosen barcode formats.
 */
public class BarcodeScannerOptions {
}
