// Stand-in: the ML Kit barcode component (minified internal class) that app.barcode.BarcodeRegistrar
// builds from the scanner options; ML Kit is not on the class path and the class has no public
// counterpart. It keeps the options.
package com.google.mlkit.vision.barcode.internal;

import scanner.BarcodeScannerOptions;

public class e_2 {
    final BarcodeScannerOptions options;

    public e_2(BarcodeScannerOptions options) {
        this.options = options;
    }
}
